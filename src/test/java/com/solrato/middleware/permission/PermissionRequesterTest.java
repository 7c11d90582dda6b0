/*
 * Tests PermissionRequester, which a Builder makes for a list of permissions. A request either
 * starts the permission library's PermissionActivity to ask the user, or first shows its own
 * reason dialog, whose cancel button runs an action the caller passes in. The class has no
 * @Config, so Robolectric's default application and manifest are used, and the activity check and
 * the dialog's R.id lookup depend on them.
 */
package com.solrato.middleware.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrato.middleware.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** A runtime permission request is put to the user on its reason dialog or AndPermission's request screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void aFullRequestOpensTheRequestScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, only an activity the manifest declares can be started.
        shadowOf(app).checkActivities(true);
        PermissionRequester.Builder.create().setPermissions(Manifest.permission.CAMERA).build()
                .requestPermissionsFull(app, null, null, null, null, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRequestWithoutADeniedTextGoesOnPastTheRationale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user refused once before, so the rationale step comes first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionRequester.Builder.create().setPermissions(Manifest.permission.CAMERA).build()
                .requestPermissions(activity, null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cancellingTheReasonDialogRunsItsCancelActionOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger cancelled = new AtomicInteger();
        // The last argument is the cancel action; each run adds one to the counter.
        PermissionRequester.showReasonDialog(activity, "相机", "拍照需要相机权限", null, null, cancelled::incrementAndGet);

        // Drain the main looper so the shown dialog can be found, and again after the click so the
        // cancel action has run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The one click runs the cancel action exactly once.
        assertEquals(1, cancelled.get());
    }
}
