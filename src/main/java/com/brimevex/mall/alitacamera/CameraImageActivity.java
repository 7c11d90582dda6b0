/*
 * Shows one image file, whose path arrives under AlitaCameraActivity.FILEPATH, through an
 * image-edit session and lets the user accept or retry it. ButterKnife binds the views before
 * initView builds the session and wires the two buttons. Confirm reports the click and finishes
 * with RESULT_OK and no data. Retry reports and finishes without a result, so the caller sees
 * RESULT_CANCELED. Preview runs between onResume and onPause, and the session is destroyed in
 * onDestroy.
 */
package com.brimevex.mall.alitacamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVImage;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.Report;

@Report(pageName = "alita.camera_result", opportunity = 0)
@Route(path = "/alitacamera/camerapreviewactivity")
public class CameraImageActivity extends BaseActivity {

    @BindView(R.id.image_photo)
    InnoMediaVideoView imageView;
    @BindView(R.id.confirm)
    TextView photo_confirm;
    @BindView(R.id.retry)
    TextView photo_retry;
    private String filePath;
    private IInnoCommonSession mSession = null;
    private InnoAVImage mInnoImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            setFullScreen(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            setFullScreen(window);
                        }
                    });
        }
        setContentView(R.layout.activity_camera_image);
        ButterKnife.bind(this);
        // The path is read as a raw extra cast to String.
        filePath = (String) getIntent().getExtras().get(AlitaCameraActivity.FILEPATH);
        initView();
    }


    private void initView() {
        mSession = InnoAVKitCore.createAVSession(this, InnoMediaTypeDef.SessionType.IMAGE_EDIT);
        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off inScaled decodes the file at its own pixel size, without density
            // scaling.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            mInnoImage = new InnoAVImage(bitmap);
        }

        imageView.setViewType(1);
        // The session takes the image's output as its source and draws it into imageView.
        mSession.setDataSource(mInnoImage.getOutput());
        mSession.setDataPreview(imageView);

        photo_confirm.setOnClickListener(view -> {
            ReportDataUtils.reportClick("alita.camera_result.upload", "1", null, CameraImageActivity.this, null, null);
            // No data is attached, since the caller already holds the file path it sent.
            setResult(RESULT_OK);
            finish();
        });

        photo_retry.setOnClickListener(view -> {
            ReportDataUtils.reportClick("alita.camera_result.retry", "1", null, CameraImageActivity.this, null, null);
            // Finishing without setResult gives the caller Android's default RESULT_CANCELED.
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSession.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInnoImage.stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInnoImage.startPreview();
    }
}
