package com.norrotia.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Opens the camera app for the photo file given in "capture_uri" and passes its result back; used
 * on systems whose camera app returns nothing to the screen that asked when called directly.
 */
public class CaptureTempActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Uri uri = getIntent().getParcelableExtra("capture_uri");
        if (uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
