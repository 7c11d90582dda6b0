/*
 * Follows a photo taken from inside the picker. SImagePicker.from(...).forResult builds the
 * PickerActivity intent, and tapping the first grid cell launches the camera. The camera's result
 * either ends the picker with the photo path as its selection or deletes the empty file.
 * installCameraApp registers MediaScanner under the media authority and a resolve entry for
 * ACTION_IMAGE_CAPTURE. The last test uses CaptureHelper directly with neither in place.
 */
package com.norrotia.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norrotia.imagepicker.activity.PickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SImagePickerTest {

    /** The system media scanner, which turns the camera's file:// target into a content uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Holds the arg of the last call, which the tests read as the path of the photo file the
         * picker made.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // Every call answers with the same content uri, whatever the method, and the capture
            // intent must then carry that uri as EXTRA_OUTPUT.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void installCameraApp() {
        // Registers MediaScanner under MediaStore's authority, so provider calls on that authority
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // This resolve entry is what makes a camera available; the last test shows that without it
        // isCameraAvailable is false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Opens the picker the way the app does and returns it with its camera cell clicked. */
    private PickerActivity openPickerAndTapCamera() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Requests at most 3 picks, 4 columns, a camera cell and request code 7. The intent
        // started for result must target PickerActivity and carry the max count.
        SImagePicker.from(host).maxCount(3).rowCount(4).showCamera(true).forResult(7);
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(3, request.getIntExtra(PickerActivity.EXTRA_MAX_COUNT, 0));

        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) picker.findViewById(android.R.id.content);
        // The grid is the second child of the layout under the content root, and position 0 holds
        // the camera cell.
        GridView grid = (GridView) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        // The cell is built straight from the adapter so it can be clicked without a layout pass.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        return picker;
    }

    @Test
    public void aPhotoTakenFromThePickerComesBackAsTheSelection() throws Exception {
        installCameraApp();
        PickerActivity picker = openPickerAndTapCamera();

        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The picker starts the camera with request code 1111.
        assertEquals(1111, capture.requestCode);
        assertEquals("content://media/external/images/media/7", capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        File photo = new File(MediaScanner.scanned);
        // The photo goes to the public Pictures directory with a .jpg name, and its path is the
        // one handed to the media provider call.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        assertTrue(photo.getName().endsWith(".jpg"));

        // Three bytes are written so the file is not empty when RESULT_OK arrives. The picker must
        // then finish with RESULT_OK and the photo path as the first selection entry.
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(picker).getResultIntent()
                .getStringArrayListExtra(SImagePicker.EXTRA_RESULT_SELECTION).get(0));
    }

    @Test
    public void aCancelledCaptureDropsItsEmptyFileAndKeepsThePickerOpen() {
        installCameraApp();
        PickerActivity picker = openPickerAndTapCamera();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        File photo = new File(MediaScanner.scanned);
        assertTrue(photo.exists());

        // On cancel, the file made before the camera started is deleted and the picker stays open.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        assertFalse(photo.exists());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withoutACameraAppNothingIsStartedAndNoFileIsMade() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureHelper helper = new CaptureHelper(host);
        // With no camera entry, capture() starts nothing, and getCapturedFile stays null.
        assertFalse(helper.isCameraAvailable());
        helper.capture();
        assertNull(helper.getCapturedFile());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
