/*
 * Plays one video whose path comes from the "video_path" intent extra, inside a player view added
 * to the video frame, with a small play/pause button, a large play button, a progress bar and
 * elapsed and total time labels. startPlayback and pausePlayback drive the player, swap the button
 * icons and start or stop a ProgressHandler loop that re-posts message 1 every 50 ms to read the
 * player position. Buffering callbacks stop and restart that loop, and onPrepared supplies the
 * duration used as the progress maximum. onPause pauses a playing video and flags it so onResume
 * restarts it; a player error shows a toast and closes the screen.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.report.Report;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * The key parameter named here is the same extra key that initPlayer reads for the video path.
 */
@Report(pageName = "playvideo", keyForKeyParam = "video_path", opportunity = 0)
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R2.id.button_play)
    ImageView button_play;
    @BindView(R2.id.video_layout)
    FrameLayout video_layout;
    @BindView(R2.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R2.id.current_time)
    TextView current_time;
    @BindView(R2.id.total_time)
    TextView total_time;
    @BindView(R2.id.big_button_play)
    ImageView big_button_play;

    /**
     * Created in initPlayer and null before it, which is why the lifecycle and playback methods
     * check it.
     */
    private QkmPlayerView playerView;

    private String videoPath;

    /**
     * Position in milliseconds, written on buffering start, on pause and on every poll.
     */
    private int currentPosition;

    /**
     * Milliseconds, set only in onPrepared; until then it is 0, so the progress bar maximum and
     * the total label stay at zero.
     */
    private int duration;

    /**
     * Set only when onPause pauses a video that was playing, so onResume restarts playback only in
     * that case and a video the user paused stays paused.
     */
    private boolean resumeOnVisible = false;

    private ProgressHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_video_player);
        // Views must be bound before initPlayer, because startPlayback at its end changes the
        // button views.
        ButterKnife.bind(this);
        // Must exist before initPlayer runs, since startPlayback posts message 1 to it.
        handler = new ProgressHandler(this);
        initPlayer();
    }

    private void initPlayer() {
        playerView = new QkmPlayerView(this);
        video_layout.addView(playerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Listeners are attached before the player is initialized and preloaded, so onPrepared,
        // the only place the duration is set, receives the preparation callback.
        playerView.setOnInfoListener(infoListener);
        playerView.setOnErrorListener(errorListener);

        // Null if the extra is absent; the preload below still receives it, while onViewClicked
        // checks it for emptiness.
        videoPath = getIntent().getStringExtra("video_path");

        // The builder chain caches into the app's cache directory, fits the video inside the
        // parent, enables MediaCodec decoding and loops playback; QkmInitPlayer comes last, after
        // every option is set.
        playerView.QkmSetCachePath(
                getCacheDir().getAbsolutePath())
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmEnableMediaCodec(true)
                .QkmSetLoop(true)
                .QkmSetLogLevel(3)
                .QkmInitPlayer();

        // Preloads from position 0 and then starts at once; the loading toast is dismissed by the
        // poll loop once the player reports playing.
        playerView.QkmPreload(videoPath, 0L);
        LoadingUtils.showToast(this, "Loading...");
        startPlayback();
    }

    @OnClick({R2.id.button_play})
    public void onViewClicked(View view) {
        if (!TextUtils.isEmpty(videoPath)) {
            // The player's own playing state decides the toggle, not a field of this class.
            if (playerView.QkmIsPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
                LoadingUtils.showToast(this, "Loading");
            }
        }
    }

    @OnClick({R2.id.big_button_play})
    public void playOnClick(View view) {
        // Acts only while the large button is visible, which is whenever playback is paused or
        // stopped.
        if (view.getVisibility() == View.VISIBLE) {
            startPlayback();
            LoadingUtils.showToast(this, "Loading");
        }
    }


    @OnClick(R2.id.close_iv)
    public void closeVideo(View view) {
        finish();
    }


    /**
     * Any error code is treated the same way: a toast, then the screen closes.
     */
    IQkmPlayer.OnErrorListener errorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int errCode) {
            ToastUtils2.show("无法播放此视频");
            finish();
        }
    };


    IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onPrepared() {
            // The player's duration is narrowed to an int of milliseconds.
            duration = (int) playerView.QkmGetDuration();

        }

        @Override
        public void onBufferingStart(int bufferingTimeMs) {
            // While buffering, the pause icon is shown and the large button hidden, since playback
            // continues afterwards; the loading toast reappears.
            currentPosition = (int) playerView.QkmGetCurrentPos();
            button_play.setImageResource(AppResources.DrawableRes3.ic_pause_play);
            big_button_play.setVisibility(View.GONE);
            LoadingUtils.showToast(VideoPlayerActivity.this, "Loading");
            // Stops the poll loop until onBufferingEnd posts message 1 again.
            handler.removeMessages(1);
        }

        @Override
        public void onBufferingEnd(int bufferingTimeMs) {
            // Restarts the progress polling loop that buffering stopped.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRenderStart() {

        }

        @Override
        public void onVideoSizeChanged(int vWidth, int vHeight, int sarNum, int sarDen) {

        }

        @Override
        public void onSeekStart(int newPositionMs) {

        }

        @Override
        public void onSeekLoadComplete(int newPositionMs) {

        }

        @Override
        public void onReportPlayData(QkmPlayData playData) {

        }

        @Override
        public void onInfo(int value) {

        }

        @Override
        public void onCompletion(boolean isLooping, int bufferingCount) {

        }

        @Override
        public void onReplay(boolean isLooping) {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }
    };

    // Polls the player position every 50 ms to update the progress bar and time labels.
    private static class ProgressHandler extends Handler {

        /**
         * A weak reference so pending delayed messages do not keep a finished activity alive.
         */
        private WeakReference<VideoPlayerActivity> activityRef;

        public ProgressHandler(VideoPlayerActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            final VideoPlayerActivity activity = activityRef.get();
            // Other message codes are ignored, and nothing runs once the activity has been
            // collected.
            if (activity != null && msg.what == 1) {
                int position = (int) activity.playerView.QkmGetCurrentPos();
                activity.currentPosition = position;
                // Read through getDuration, so it is 0 until onPrepared has run.
                int total = activity.getDuration();
                activity.progress_bar.setMax(total);
                activity.progress_bar.setProgress(position);
                activity.setTimeText(activity.current_time, position);
                activity.setTimeText(activity.total_time, total);
                // When the player is not playing, the play icons and the large button are shown.
                if (!activity.playerView.QkmIsPlaying()) {
                    activity.button_play.setImageResource(AppResources.DrawableRes3.ic_start_play);
                    activity.big_button_play.setVisibility(View.VISIBLE);
                    activity.big_button_play.setImageResource(AppResources.DrawableRes3.ic_start_play);
                    removeMessages(1);
                } else {
                    // The first poll that finds the player playing dismisses the loading toast.
                    LoadingUtils.dismissToast();
                    activity.button_play.setImageResource(AppResources.DrawableRes3.ic_pause_play);
                    activity.big_button_play.setVisibility(View.GONE);
                }
                // Re-posts itself in both branches, so the poll keeps running at 50 ms intervals
                // until something outside this method removes message 1.
                sendEmptyMessageDelayed(1, 50);
            }
        }
    }


    /**
     * Converts milliseconds to whole seconds, dropping the remainder, and then into hours, minutes
     * and seconds; for example 3,725,400 ms is 3725 s, which gives "01:02:05", while 65,000 ms
     * gives "01:05".
     */
    public void setTimeText(TextView textView, int position) {
        int totalSeconds = position / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        // The hour field is left out below one hour.
        if (hours == 0) {
            textView.setText(String.format("%02d:%02d", minutes, seconds));
        } else {
            textView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a video that onPause stopped, and clears the flag so the next resume does
        // not restart it again.
        if (playerView != null && resumeOnVisible) {
            startPlayback();
            resumeOnVisible = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is actually playing is paused and flagged for resuming.
        if (playerView != null && playerView.QkmIsPlaying()) {
            resumeOnVisible = true;
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.QkmDestroy();
        }

        if (handler != null) {
            // Clears pending polls so no queued message runs against the destroyed player.
            handler.removeMessages(1);
        }
    }

    private void startPlayback() {
        if (playerView != null) {
            playerView.QkmStart();
            button_play.setImageResource(AppResources.DrawableRes3.ic_pause_play);
            big_button_play.setVisibility(View.GONE);
            // Posts message 1 with no delay, so the progress labels update immediately.
            handler.sendEmptyMessage(1);
        }
    }

    private void pausePlayback() {
        if (playerView != null) {
            playerView.QkmPause();
            // Records the position at the moment of pausing.
            currentPosition = (int) playerView.QkmGetCurrentPos();
            button_play.setImageResource(AppResources.DrawableRes3.ic_start_play);
            big_button_play.setVisibility(View.VISIBLE);
            big_button_play.setImageResource(AppResources.DrawableRes3.ic_start_play);
            handler.removeMessages(1);
        }
    }

    public int getDuration() {
        return duration;
    }

}
