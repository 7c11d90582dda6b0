/*
 * Crops an image given as the intent's data Uri and returns the crop as a JPEG file Uri. The
 * "type" extra (default 1) picks which of two ClipViewLayout views is used: onResume shows it and
 * loads the image into it, and saveCroppedImage clips from the same one. The crop is written to
 * the cache directory and returned with RESULT_OK. Cancelling or pressing the title-bar back
 * button leaves without setting a result.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.listener.ViewClickListener;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private ClipViewLayout firstClipView, secondClipView;
    private TextView cancelButton, okButton;
    /**
     * A value of 1 selects firstClipView; any other value selects secondClipView.
     */
    private int cropType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.clip_image);
        setEnterSwichLayout();

        // Read before initViews and onResume, which both depend on it to pick the visible clip
        // view.
        cropType = getIntent().getIntExtra("type", 1);

        initTitleBar();
        initViews();
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes.back_selector);
        mTitleBarView.getTitleView().setText(AppResources.StringRes.edit_head_phone);
        // The save button is hidden, so saving is only possible through the OK button.
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(AppResources.StringRes.user_save));

        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.white));
        mTitleBarView.setBtnListener(new ViewClickListener() {
            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onLeftClick(View view) {
                // The exit transition runs only when ClickUtils.isFastClick(350) returns false.
                if (!ClickUtils.isFastClick(350)) {
                    setExitSwichLayout();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    public void initViews() {
        firstClipView = (ClipViewLayout) findViewById(AppResources.IdRes.clipViewLayout1);
        secondClipView = (ClipViewLayout) findViewById(AppResources.IdRes.clipViewLayout2);
        cancelButton = (TextView) findViewById(AppResources.IdRes.btn_cancel);
        okButton = (TextView) findViewById(AppResources.IdRes.bt_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume, so the source image is loaded into the clip view again each time the
        // page comes back to the foreground.
        if (cropType == 1) {
            firstClipView.setVisibility(View.VISIBLE);
            secondClipView.setVisibility(View.GONE);
            firstClipView.setImageSrc(getIntent().getData());
        } else {
            secondClipView.setVisibility(View.VISIBLE);
            firstClipView.setVisibility(View.GONE);
            secondClipView.setImageSrc(getIntent().getData());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.btn_cancel) {
            setExitSwichLayout();
        } else if (id == AppResources.IdRes.bt_ok) {
            saveCroppedImage();
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void saveCroppedImage() {
        Bitmap bmp;
        if (cropType == 1) {
            bmp = firstClipView.clip();
        } else {
            bmp = secondClipView.clip();
        }

        // If clipping yields no bitmap, only a debug log is written and the page stays open with
        // no result.
        if (bmp == null) {
            AppLogger.debug("android", "zoomedCropBitmap == null");
            return;
        }
        // The file name carries the current time in milliseconds, for example cropped_<millis>.jpg
        // in getCacheDir(), so each crop gets its own file.
        Uri myUri = Uri.fromFile(new File(getCacheDir(),
                "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (myUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(myUri);
                if (outputStream != null) {
                    // JPEG quality is 90. A false return from compress is turned into an
                    // IOException, so a failed write reaches the catch block and no result is set.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                        throw new IOException("compress failed");
                    }
                }
            } catch (IOException ex) {
                AppLogger.debug("android", "Cannot open file: " + myUri + ex);
                return;
            } finally {
                // The stream is closed in finally on every path. A failure to close is only
                // printed and does not stop the result from being returned.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The Uri is returned only when the write above did not fail.
            Intent intent = new Intent();
            intent.setData(myUri);
            setResult(RESULT_OK, intent);
            // The exit transition starts only after the result has been set.
            setExitSwichLayout();
        }
    }
}
