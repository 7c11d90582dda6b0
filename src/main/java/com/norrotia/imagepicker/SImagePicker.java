package com.norrotia.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.norrotia.imagepicker.activity.PickerActivity;

/**
 * Picks photos from the album (or takes one). Set up once with init(PickerOptions); then
 * from(activity) builds a request: maxCount, rowCount, showCamera, pickMode, shotSdk, and
 * forResult(request code) to open the picker. The chosen paths come back to the
 * activity under EXTRA_RESULT_SELECTION.
 */
public class SImagePicker {

    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final int MODE_IMAGE = 1;

    static PickerOptions options;
    public static int toolbarColor;

    public static void init(PickerOptions pickerOptions) {
        options = pickerOptions;
    }

    public static PickerOptions getOptions() {
        return options;
    }

    public static Request from(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private int maxCount = 9;
        private int rowCount = 3;
        private boolean showCamera;
        private int pickMode = MODE_IMAGE;
        private int shotSdk;

        Request(Activity activity) {
            this.activity = activity;
        }

        /**
         * At most maxCount photos (at least one).
         */
        public Request maxCount(int maxCount) {
            this.maxCount = Math.max(1, maxCount);
            return this;
        }

        /**
         * Photos per grid row.
         */
        public Request rowCount(int rowCount) {
            this.rowCount = Math.max(1, rowCount);
            return this;
        }

        /**
         * Whether the first cell opens the camera.
         */
        public Request showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Request pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        /**
         * The app's camera setting (1: the app has its own camera screen), handed to the picker.
         */
        public Request shotSdk(int shotSdk) {
            this.shotSdk = shotSdk;
            return this;
        }

        /**
         * Opens the picker; its result arrives in onActivityResult with requestCode.
         */
        public void forResult(int requestCode) {
            if (activity == null) return;
            Intent intent = new Intent(activity, PickerActivity.class);
            intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
            intent.putExtra(PickerActivity.EXTRA_ROW_COUNT, rowCount);
            intent.putExtra(PickerActivity.EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(PickerActivity.EXTRA_PICK_MODE, pickMode);
            intent.putExtra(PickerActivity.EXTRA_SHOT_SDK, shotSdk);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
