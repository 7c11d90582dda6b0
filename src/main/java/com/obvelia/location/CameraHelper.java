package com.obvelia.location;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;

/**
 * Opens the camera app to take a photo into a given file; the result comes back to the activity
 * under the given request code.
 */
public class CameraHelper {

    private final Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false when no camera app is installed or the file can not be created.
     */
    public boolean capture(File output, int requestCode) {
        if (activity == null || output == null) {
            return false;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = activity.getPackageManager();
        if (intent.resolveActivity(packageManager) == null) {
            return false;
        }
        try {
            File parent = output.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!output.exists()) {
                output.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(activity, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
