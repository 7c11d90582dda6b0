/*
 * Runs a full-screen camera recorder. initCamera wires the rear camera at 1280x720 through a
 * smoothing filter into a record session that previews into the video view. The single record
 * button moves videoButtonStatus through idle (0), recording (1) and recorded (2). onSessionStatus
 * drives the progress display, sets enableFinish at 2 s, and stops saving at 15 s; when writing
 * completes, a frame near the last written time is grabbed and onResume shows it as a still image
 * instead of the live camera. The mp4 path is returned through setResult and, for a matching
 * request tag, also emitted through VideoUtils, while a retake deletes the file and rebuilds the
 * session.
 */
package com.brimevex.mall.alitacamera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVCamera;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVImage;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.solrato.storage.StoragePaths;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.entity.VideoEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.VideoUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.report.Report;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

@Route(path = "/alitacamera/videoactivity")
@Report(opportunity = 0, pageName = "alita.video")
public class VideoActivity extends BaseActivity implements IInnoAVSessionListener {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.overturn)
    ImageView switchCamera;
    @BindView(R.id.flashlight)
    ImageView flashlight;
    @BindView(R.id.record_preview)
    LinearLayout record_preview;
    @BindView(R.id.record_again)
    LinearLayout record_again;
    @BindView(R.id.video_button)
    ImageView video_button;
    @BindView(R.id.record_progress)
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    private InnoAVCamera camera;
    private IInnoCommonSession session;
    private InnoMediaVideoView innoMediaVideoView;
    private InnoEngineFilter engineFilter;
    /**
     * Counts flash taps and picks mFlash[flashIndex % 2], so it starts at 0 (OFF) and each tap
     * toggles OFF/ON.
     */
    private int flashIndex;
    private InnoMediaTypeDef.Flash[] mFlash = {InnoMediaTypeDef.Flash.OFF, InnoMediaTypeDef.Flash.ON};
    private String mRecordPath;
    /**
     * 0 = idle, 1 = recording, 2 = take finished; clickButton branches on it and clearAndAgain
     * resets it to 0.
     */
    private int videoButtonStatus = 0;
    /**
     * Last elapsed time in ms reported by the session, used to pick the still frame once writing
     * completes.
     */
    private long lastFrameTime;
    /**
     * Non-null once a take has been written; onResume uses it to choose between the still frame
     * and the live camera.
     */
    private Bitmap lastFrameBitmap;
    /**
     * Compared with VideoUtils.requestTag when finishing, to decide whether the video is also
     * emitted.
     */
    private String requestValue;
    //是否允许点击完成-未到达最小时长时不能完成
    private boolean enableFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            this.setFullScreen(window);

            // Reapplies full screen each time system UI visibility changes, so bars that reappear
            // get hidden again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    setFullScreen(window);
                }
            });
        }

        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        initCamera();

        requestValue = getIntent().getStringExtra("request");
    }

    /**
     * Builds the capture pipeline in order: view, camera, session with the camera as source and
     * the view as preview, then the smoothing filter attached to the session; clearAndAgain
     * repeats the session part with the same camera and filter.
     */
    private void initCamera() {
        innoMediaVideoView = (InnoMediaVideoView) this.findViewById(R.id.video_view);
        innoMediaVideoView.setViewType(1);
        innoMediaVideoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);

        InnoAVCameraConfig config = new InnoAVCameraConfig();
        config.setAutoFocus(true);
        config.setFrontCamera(false);
        config.setVideoSize(InnoMediaTypeDef.VideoReslution.R_1280_720);
        camera = new InnoAVCamera(this, config);
        session = InnoAVKitCore.createAVSession(this, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        session.setDataSource(camera.getCamera());
        session.setDataPreview(innoMediaVideoView);
        engineFilter = new InnoEngineFilter();
        engineFilter.initialize();
        engineFilter.setEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
        engineFilter.setSmoothDegree(0.5f);
        // A start of 0 and an end of Long.MAX_VALUE keep the smoothing applied for the whole
        // recording.
        engineFilter.setStartTime(0L);
        engineFilter.setEndTime(Long.MAX_VALUE);
        session.addFilter(engineFilter);

        // Tap-to-focus passes the view size and the touch point, and returns false so the event is
        // not consumed.
        innoMediaVideoView.setOnTouchListener((v, event) -> {
            camera.focus(innoMediaVideoView.getWidth(), innoMediaVideoView.getHeight(), (int) event.getX(), (int) event.getY());
            return false;
        });
    }

    @OnClick(R.id.video_button)
    public void clickButton(View view) {
        // Status 0 starts recording and hides every control except the record button; stopping and
        // submitting are both refused while under 2 s.
        if (videoButtonStatus == 0) {
            ReportDataUtils.reportClick("alita.video.start", "1", null, this, null, null);
            startRecord();
            close.setVisibility(View.GONE);
            flashlight.setVisibility(View.GONE);
            switchCamera.setVisibility(View.GONE);
            record_again.setVisibility(View.GONE);
            record_preview.setVisibility(View.GONE);
        } else if (videoButtonStatus == 1) {
            ReportDataUtils.reportClick("alita.video.stop", "1", null, this, null, null);
            // enableFinish only becomes true once progress reports at least 2000 ms, so a stop tap
            // at 1.5 s shows a toast and recording continues.
            if (!enableFinish) {
                ToastUtils2.show("视频长度不能少于2秒");
                return;
            }
            finishRecord();
        } else if (videoButtonStatus == 2) {
            ReportDataUtils.reportClick("alita.video.upload", "1", null, this, null, null);
            if (!enableFinish) {
                ToastUtils2.show("视频长度不能少于2秒");
                return;
            }
            getResultAndFinish();
        }
    }

    @OnClick(R.id.overturn)
    public void switchCamera(View view) {
        camera.switchCamera();
    }

    @OnClick(R.id.flashlight)
    public void flashLight(View view) {
        // E.g. first tap gives 1 % 2 = 1 (ON), second gives 2 % 2 = 0 (OFF).
        flashIndex++;
        camera.flash(mFlash[flashIndex % mFlash.length]);
    }

    @OnClick(R.id.record_again)
    public void recordAgain(View view) {
        ReportDataUtils.reportClick("alita.video.retry", "1", null, this, null, null);
        Dialog dialog = DialogUtils.createTitleDialog(this, "提示", "是否重新拍摄当前视频", "确认", "取消");
        DialogUtils.bindClickListener(dialog, R.id.Positive, v -> {
            clearAndAgain();
            dialog.dismiss();
        });
        DialogUtils.bindClickListener(dialog, R.id.Negative, v -> dialog.dismiss());
        dialog.show();
    }

    @OnClick(R.id.close)
    public void exitRecord(View view) {
        // Progress above 0 means something was recorded, so leaving asks for confirmation;
        // clearAndAgain is what resets it to 0.
        if (progressBar.getProgress() > 0) {
            Dialog dialog = DialogUtils.createTitleDialog(this, "提示", "是否退出当前拍摄", "确认", "取消");
            DialogUtils.bindClickListener(dialog, R.id.Positive, v -> {
                setResult(RESULT_CANCELED);
                dialog.dismiss();
                finish();
            });
            DialogUtils.bindClickListener(dialog, R.id.Negative, v -> dialog.dismiss());
            dialog.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @OnClick(R.id.record_preview)
    public void preview(View view) {
        ReportDataUtils.reportClick("alita.video.preview", "1", null, this, null, null);
        // Opens the player on the current file; when it returns, onResume shows the saved still
        // frame because lastFrameBitmap is set.
        Router2.forPath("playvideo")
                .withPageReporter(this)
                .withParam("video_path", mRecordPath)
                .withParam("requestCode", String.valueOf(222))
                .navigateFrom(this);
    }

    /**
     * Returns the file path as RESULT_OK and, only when the caller passed the matching request
     * tag, also emits a VideoEntity for the same file before closing.
     */
    private void getResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("record_path", mRecordPath);
        setResult(RESULT_OK, intent);

        if (Objects.equals(requestValue, VideoUtils.requestTag)) {
            VideoEntity video = new VideoEntity();
            video.filePath = mRecordPath;
            VideoUtils.emitVideo(video);
        }
        finish();
    }

    /**
     * Discards the take and restores state 0: file deleted, flags and still frame cleared,
     * controls reset, progress back to 0.
     */
    private void clearAndAgain() {
        File file = new File(mRecordPath);
        file.delete();
        videoButtonStatus = 0;
        enableFinish = false;
        lastFrameBitmap = null;
        video_button.setImageResource(R.mipmap.ic_record_start);
        // The current session may be feeding the still frame set up in onResume, so it is replaced
        // by a new camera session reusing the same camera and filter.
        session.destroy();
        session = InnoAVKitCore.createAVSession(this, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        session.setDataSource(camera.getCamera());
        session.setDataPreview(innoMediaVideoView);
        session.addFilter(engineFilter);
        camera.startPreview();
        flashlight.setVisibility(View.VISIBLE);
        switchCamera.setVisibility(View.VISIBLE);
        record_again.setVisibility(View.GONE);
        record_preview.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        tv_progress.setVisibility(View.GONE);
    }

    private void startRecord() {
        video_button.setImageResource(R.mipmap.ic_record_stop);
        videoButtonStatus = 1;
        progressBar.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);

        // The file name has one-second resolution, so two takes started in the same second get the
        // same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        mRecordPath = StoragePaths.getCachePath(this) + "/VID_" + timeStamp + ".mp4";
        // Output is encoded with the 540p file preset; passing this as listener routes progress
        // and completion into onSessionStatus.
        InnoAVExportConfig config = new InnoAVExportConfig(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
        config.setOutType(InnoMediaTypeDef.OutType.FILE);
        config.setOutPath(mRecordPath);
        session.startToSave(config, this);
    }

    /**
     * Reached both from the stop button and from onWriteCompleted; the isSaving check avoids
     * stopping a session that has already stopped itself.
     */
    private void finishRecord() {
        video_button.setImageResource(R.mipmap.ic_record_finish);
        close.setVisibility(View.VISIBLE);
        record_again.setVisibility(View.VISIBLE);
        record_preview.setVisibility(View.VISIBLE);
        videoButtonStatus = 2;

        if (session.isSaving()) {
            session.stopSave();
            camera.stopPreview();
        }
    }

    @Override
    public void onSessionStatus(int i, long l, long l1) {
        switch (i) {
            // For status 4000, l is the elapsed time in ms, as the 2000/15000 thresholds and the
            // /1000 display show.
            case 4000: // 写入进度
                lastFrameTime = l;
                onWriteProgress(l, l1);
                break;
            case 4001: // 写入完成
                onWriteCompleted();
                break;
            default:
                break;

        }
    }

    private DecimalFormat df = new DecimalFormat("0.0");

    private void onWriteProgress(long l, long l1) {
        // E.g. l = 1500 keeps finishing disabled; l = 2300 enables it and shows "2.3s".
        enableFinish = l >= 2000;
        // At 15 s saving is stopped and the bar is not updated again; the following 4001
        // completion status leads to finishRecord.
        if (l >= 15000) { // 录制完成
            session.stopSave();
            camera.stopPreview();
        } else {
            progressBar.setProgress((int) l);
            tv_progress.setText(String.format("%ss", df.format((1.0f * l) / 1000)));
        }
    }

    private void onWriteCompleted() {
        // The still frame is grabbed before finishRecord so onResume can show it after returning
        // from the preview page.
        lastFrameBitmap = getFrameFirst(mRecordPath, lastFrameTime);
        finishRecord();
    }

    /**
     * Returns null for an empty path or any retriever failure; the retriever is released in every
     * case.
     */
    private Bitmap getFrameFirst(String videoPath, long time) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        Bitmap bitmap;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Milliseconds become microseconds (14800 ms gives 14,800,000 µs); OPTION_CLOSEST_SYNC
            // returns the nearest sync frame, which may sit slightly before or after that time.
            bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a finished take, the session is rebuilt with the bitmap as its source so the
        // preview shows the still frame; otherwise the live camera preview is restarted.
        if (lastFrameBitmap != null) {
            session.destroy();
            session = InnoAVKitCore.createAVSession(this, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
            InnoAVImage image = new InnoAVImage(lastFrameBitmap);
            innoMediaVideoView.setViewType(1);
            session.setDataSource(image.getOutput());
            session.setDataPreview(innoMediaVideoView);
        } else {
            camera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-recording stops the save; the camera preview is always stopped and onResume
        // restarts or replaces it.
        if (session.isSaving()) {
            session.stopSave();
        }
        camera.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter is released separately because it is created here, not by the session.
        engineFilter.release();
        session.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled and super is not called, so the default back handling is
        // skipped; exiting goes through the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
