/*
 * Launches the system camera to save a photo into a newly created, timestamped JPEG file in the
 * public Pictures directory, which getCapturedFile then returns. capture first checks that some
 * activity handles ACTION_IMAGE_CAPTURE and then creates the file. It then either starts the
 * camera directly with the file's Uri or, on Sony ROMs, goes through CaptureTempActivity with the
 * Uri in the capture_uri extra. Both paths start for a result with request code 1111, from the
 * fragment when one is set, otherwise from the activity.
 */
package com.norrotia.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.norrotia.imagepicker.activity.CaptureTempActivity;
import com.norrotia.imagepicker.util.RomUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CaptureHelper {

    private Activity activity;
    private Fragment fragment;
    private File pictureDir;
    private File capturedFile;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
        pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public void startCapture(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1111);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1111);
            }
        }
    }

    public void capture() {
        if (isCameraAvailable()) {
            createImageFile();
            if (capturedFile == null) {
                return;
            }
            final Context context = fragment != null ? fragment.getContext() : activity;
            final Uri uri = Uri.fromFile(capturedFile);
            if (RomUtil.getRomType() == RomUtil.RomType.SONY) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureTempActivity.class);
                intent.putExtra("capture_uri", uri);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 1111);
                } else if (activity != null) {
                    activity.startActivityForResult(intent, 1111);
                }
            } else {
                startCapture(uri);
            }
        }
    }

    private void createImageFile() {
        if (pictureDir != null) {
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            // Names have one-second resolution, so a capture at 14:05:09 gets a name ending in
            // _14_05_09.jpg, and a second capture within the same second reuses that name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String timestamp = sdf.format(new Date());
            capturedFile = new File(pictureDir, timestamp + ".jpg");
            // A leftover file with the same name is deleted so that createNewFile starts from an
            // empty file.
            if (capturedFile.exists()) {
                capturedFile.delete();
            }
            try {
                capturedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells capture to return without launching the camera.
                capturedFile = null;
            }
        } else capturedFile = null;
    }

    public boolean isCameraAvailable() {
        // Needs either the fragment's host activity or the activity to be non-null in order to
        // reach a package manager.
        PackageManager packageManager = fragment != null ? fragment.getActivity().getPackageManager() : activity.getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches the capture intent as a default handler.
        return list.size() > 0;
    }

    /**
     * Returns the file made by the latest createImageFile run, or null if that creation failed or
     * no file has been created yet.
     */
    public File getCapturedFile() {
        return capturedFile;
    }
}
