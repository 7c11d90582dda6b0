/*
 * Four tests of the profile area. Row clicks start the edit screens. ClipImageActivity crops a 400
 * by 300 picture to a square. CameraHelper asks a registered camera activity to write through a
 * content URI. A refused profile load leaves the cached nickname in UserInfoModel, which the last
 * test sets and clears itself.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.model.UserInfoModel;
import com.obvelia.location.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The profile rows open their edit screens, and a new avatar is cropped to a square. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void nicknameAndSignatureRowsOpenTheirEditScreens() {
        // Each row is clicked through the parent of its text view, and getNextStartedActivity is
        // read after each click, so each assert sees only that click's intent.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((View) activity.findViewById(AppResources.IdRes.nickNameTextView).getParent()).performClick();
        assertEquals(EditUserNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) activity.findViewById(AppResources.IdRes.signTextView).getParent()).performClick();
        assertEquals(EditUserSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropScreenReturnsASquareImageFile() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 400 by 300 bitmap is wider than tall, so a square result shows the crop changed its
        // shape.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .setData(Uri.fromFile(picture)).putExtra("type", 1);
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();

        activity.findViewById(AppResources.IdRes.bt_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result's data path is decoded from disk, so the asserts check the file that was
        // written.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        assertTrue(cropped.getWidth() > 0);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void takePhotoHandsTheCameraAWritableContentUriForTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager has no camera, so one is registered with an IMAGE_CAPTURE
        // filter in the default category; otherwise the capture intent would not resolve.
        ComponentName camera = new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A file in an image folder under the cache dir; the content URI must lead back to it.
        File photo = new File(app.getCacheDir(), "image/photo.jpg");

        assertTrue(new CameraHelper(activity).capture(photo, 100));

        Intent asked = shadowOf(activity).getNextStartedActivity();
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera needs write access to the URI, hence the grant flag.
        assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Three bytes written through the content resolver giving a 3-byte file prove the URI maps
        // to that same file.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals(3, photo.length());
    }

    @Test
    public void refusedProfileLoadKeepsTheCachedNickname() throws Exception {
        UserProfile cached = new UserProfile();
        UserProfile.DataBean data = new UserProfile.DataBean();
        data.setNickname("橙子小姐");
        cached.setData(data);
        // The cached nickname is put in the shared model before the page loads; the finally block
        // clears it again.
        UserInfoModel.getInstance().setUserProfile(cached);
        // answer returns the LocalApi itself, so it can be set up inside try-with-resources and is
        // closed at the end.
        try (LocalApi api = new LocalApi().answer("/v1/users/profile", "{\"code\":500,\"message\":\"服务繁忙\"}")) {
            Robolectric.buildActivity(UserInfoActivity.class).setup();

            // The toast marks that the refused answer has been handled; only then is the nickname
            // compared.
            LocalApi.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("橙子小姐", UserInfoModel.getInstance().getNickName());
        } finally {
            UserInfoModel.getInstance().setUserProfile(null);
        }
    }
}
