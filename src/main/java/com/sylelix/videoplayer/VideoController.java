/*
 * Overlays playback controls on a QkmPlayerView, drives the player from button clicks and seek-bar
 * drags, and changes which controls are visible by playback state (idle 0, ended 3, ready 4). A
 * weakly referenced Handler refreshes a 0–1000 seek bar and the time labels every 100 ms while the
 * controls are shown and the player is playing. The same Handler fades the controls after a
 * timeout and hides the top tips after 2 s. The flags playing, muted, controllerShowing,
 * userSeeking and coverShowing link click handling, show/hide and the handler messages. Player
 * actions need setMediaPlayer to have been called first.
 */
package com.sylelix.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qukan.media.player.QkmPlayerView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoController extends FrameLayout implements View.OnClickListener {

    private QkmPlayerView player;
    private TextView currentTimeView, totalTimeView;
    private SeekBar progressBar;
    private ImageView fullScreenButton, closeButton, closeRightButton, muteImage, playButton;
    private FrameLayout voiceSwitchLayout;
    /**
     * videoProgress is the thin bar shown in the idle and ended states; loadingView is a spinner
     * that takes the play button's place.
     */
    private ProgressBar videoProgress, loadingView;
    private TextView topTipsView;
    private FrameLayout coverContainer;
    /**
     * Local copy of the play state: it starts true, setMediaPlayer reads it from the player, and
     * the play button and updatePlayButton change it.
     */
    private boolean playing = true;

    private boolean fullScreen = false;
    /**
     * Starts muted; the voice switch toggles it, and setPlaybackState applies it to the player
     * again in the idle and ended states.
     */
    private boolean muted = true;

    private ViewGroup anchorView;

    /**
     * Shared buffer for formatTime, which clears it before each format so the result holds only
     * the latest time.
     */
    StringBuilder formatBuilder = new StringBuilder();
    Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Holds this controller only weakly, so delayed fade, progress and tip messages do not keep it
     * alive.
     */
    private final Handler handler = new MessageHandler(this);

    private MediaControllerListener controllerListener;

    /**
     * True while the controls are shown. It stops showWithTimeout from redoing the show step, and
     * the SHOW_PROGRESS loop ends once it is false.
     */
    private boolean controllerShowing;
    /**
     * Set while the user drags the seek bar, so periodic refreshes do not move the thumb under the
     * finger.
     */
    private boolean userSeeking;
    private boolean coverShowing;

    //视频播放状态
    private int playbackState = 0;
    /**
     * Optional listener told about mute and play/pause clicks and about playback starting from the
     * play button.
     */
    private VideoReportListener reportListener;

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // Clears earlier children so a repeated init does not stack a second control layout.
        removeAllViews();

        //添加视图
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View childView = LayoutInflater.from(context).inflate(R.layout.layout_player_controller, null);
        addView(childView, layoutParams);

        currentTimeView = (TextView) childView.findViewById(R.id.cur_duration);
        totalTimeView = (TextView) childView.findViewById(R.id.total_duration);
        progressBar = (SeekBar) childView.findViewById(R.id.player_progress);
        fullScreenButton = (ImageView) childView.findViewById(R.id.full_screen);
        closeButton = (ImageView) childView.findViewById(R.id.close_video);
        closeRightButton = (ImageView) childView.findViewById(R.id.close_right);
        voiceSwitchLayout = (FrameLayout) childView.findViewById(R.id.voice_switch);
        muteImage = (ImageView) childView.findViewById(R.id.mute_img);
        playButton = (ImageView) childView.findViewById(R.id.play_button);
        videoProgress = (ProgressBar) childView.findViewById(R.id.video_progress);
        loadingView = (ProgressBar) childView.findViewById(R.id.loading);
        topTipsView = (TextView) childView.findViewById(R.id.top_tips);
        coverContainer = (FrameLayout) childView.findViewById(R.id.cover_container);

        // Progress is kept in thousandths of the duration; updateProgress and the seek listener
        // both convert with this scale.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        fullScreenButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeRightButton.setOnClickListener(this);
        voiceSwitchLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // The player is still null here, so entering the idle state only sets visibilities and
        // skips the play-button and mute checks.
        setPlaybackState(0);
    }

    public void setMediaPlayer(QkmPlayerView player) {
        this.player = player;
        playing = player.QkmIsPlaying();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.full_screen) {
            //全屏、窗口切换
            if (controllerListener != null) {
                // The listener receives the current mode and returns the new one, which the button
                // icon then follows. For example, passing false and getting true shows the exit
                // icon. Without a listener the click does nothing.
                boolean isFullScreen = controllerListener.onFullScreenClick(fullScreen);
                setFullScreenState(isFullScreen);
            }
        } else if (viewId == R.id.close_video) {
            //关闭视频
            if (controllerListener != null) {
                controllerListener.onCloseClick();
            }
        } else if (viewId == R.id.close_right) {
            //右上角的关闭按钮
            if (controllerListener != null) {
                controllerListener.onCloseRightClick();
            }
        } else if (viewId == R.id.voice_switch) {
            //静音、有声切换
            if (player != null) {
                if (reportListener != null) {
                    reportListener.onMuteClick();
                }

                // Toggles sound and the icon together. mute() skips QkmMute when the volume is
                // already 0, but the flag still flips.
                if (muted) {
                    player.QkmUnMute();
                    muteImage.setImageResource(R.drawable.unmute);
                    muted = false;
                } else {
                    mute();
                    muteImage.setImageResource(R.drawable.mute);
                    muted = true;
                }
            }
        } else if (viewId == R.id.play_button) {
            //播放或暂停
            if (player != null) {
                if (reportListener != null) {
                    reportListener.onPlayPauseClick();
                }

                if (playing) {
                    player.QkmPause();
                    // A timeout of 0 keeps the controls on screen while paused, with no fade
                    // scheduled.
                    showWithTimeout(0);
                    playing = false;
                } else {
                    player.QkmStart();
                    // In the ready state the controls fade after the default 2 s; in other states
                    // they stay until hidden.
                    if (playbackState == STATE_READY) {
                        show();
                    } else {
                        showWithTimeout(0);
                    }
                    // Starting playback removes any cover and makes the player view visible again.
                    hideCover();
                    playing = true;

                    if (reportListener != null) {
                        reportListener.onStartPlay();
                    }
                }

                updatePlayButton(playing);
            }
        }
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Also syncs the playing field, so a caller can pass the player's real state, as the seek stop
     * handler does. The button is hidden while playing and shown with the play icon when stopped.
     */
    public void updatePlayButton(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.pause_bt);
            this.playing = true;

            //播放中
            playButton.setVisibility(GONE);
        } else {
            playButton.setImageResource(R.drawable.play_bt);
            playButton.setVisibility(VISIBLE);
            this.playing = false;
        }
    }

    public void setFullScreenState(boolean fullScreen) {
        if (fullScreen) {
            fullScreenButton.setImageResource(R.drawable.exit_full);
        } else {
            fullScreenButton.setImageResource(R.drawable.full_screen);
        }

        this.fullScreen = fullScreen;
    }

    public void hide() {
        // In the ready state only the controls are hidden and the overlay itself stays; in any
        // other state the whole overlay turns INVISIBLE. Either way the progress loop is
        // cancelled.
        if (playbackState == STATE_READY) {
            //只隐藏控制按钮
            closeButton.setVisibility(GONE);
            playButton.setVisibility(GONE);
            fullScreenButton.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            currentTimeView.setVisibility(GONE);
            totalTimeView.setVisibility(GONE);
        } else {
            setVisibility(View.INVISIBLE);
        }

        handler.removeMessages(SHOW_PROGRESS);
        controllerShowing = false;
    }

    public void hideTopTips() {
        if (topTipsView != null) {
            topTipsView.setVisibility(GONE);
        }
    }

    public void showTopTips() {
        if (topTipsView != null && handler != null) {
            topTipsView.setVisibility(VISIBLE);
            // Cancelling the pending hide first means repeated calls extend the 2 s window instead
            // of hiding early.
            handler.removeMessages(HIDE_TIPS);
            Message hideMsg = handler.obtainMessage(HIDE_TIPS);
            handler.sendMessageDelayed(hideMsg, 2000);
        }
    }

    /**
     * 添加覆盖在视频上的自定义View
     */
    public void addCoverView(View view, FrameLayout.LayoutParams layoutParams) {
        // Replaces any earlier cover view and writes center gravity into the caller's own params
        // object.
        if (coverContainer != null) {
            coverContainer.removeAllViews();

            layoutParams.gravity = Gravity.CENTER;

            coverContainer.addView(view, layoutParams);
        }
    }

    /**
     * 更新覆盖层中视图大小
     */
    public void setCoverLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (coverContainer != null) {
            coverContainer.setLayoutParams(layoutParams);
        }
    }

    public void showCover() {
        // Ignored once playback has ended. In the ready state the seek bar, time labels and
        // full-screen button are hidden so they do not show over the cover.
        if (playbackState == STATE_ENDED) {
            return;
        }

        if (coverContainer != null) {
            coverContainer.setVisibility(VISIBLE);
            coverShowing = true;

            if (playbackState == STATE_READY) {
                fullScreenButton.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                currentTimeView.setVisibility(GONE);
                totalTimeView.setVisibility(GONE);
            }
        }

        //隐藏播放视图
        if (player != null) {
            // The player view becomes INVISIBLE rather than GONE, so it keeps its layout size
            // while covered.
            player.setVisibility(INVISIBLE);
        }
    }

    public void hideCover() {
        if (coverContainer != null) {
            coverContainer.setVisibility(GONE);
            coverShowing = false;
        }

        if (player != null) {
            player.setVisibility(VISIBLE);
        }
    }

    public boolean getIsShowCover() {
        return coverShowing;
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss when under an hour. For example, 3725000 ms gives
     * 3725 s and "1:02:05", while 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setAnchorView(ViewGroup viewGroup) {
        anchorView = viewGroup;

        // Adds this controller to the given parent, filling it and anchored bottom-centre; this
        // view must not already have a parent, or addView throws.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        anchorView.addView(this, frameParams);
    }

    private int updateProgress() {
        // Returns 0 and leaves every view untouched when there is no player or while the user
        // drags. Otherwise it returns the current position in ms.
        if (player == null || userSeeking) {
            return 0;
        }

        int position = (int) player.QkmGetCurrentPos();
        int duration = (int) player.QkmGetDuration();

        if (progressBar != null) {
            // Skips the bars until a positive duration is known, which also avoids dividing by
            // zero; the time labels still update.
            if (duration > 0) {
                // The 1000L keeps the product in long range. As an int, 1000 × position would
                // overflow past about 2147483 ms. Example: 30000 of 120000 ms gives 250.
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);

                if (videoProgress != null) {
                    videoProgress.setMax(1000);
                    videoProgress.setProgress((int) pos);
                }

                //缓冲进度
                int percent = (int) (player.QkmGetCacheProgress() * 1000);
                progressBar.setSecondaryProgress(percent);
            }
        }

        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));
        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));

        return position;
    }

    public void show() {
        showWithTimeout(DEFAULT_TIME_OUT);
    }

    /**
     * A timeout of 0 means no fade is scheduled. The show step runs only when the controls are
     * hidden, but the refresh is always restarted and any pending fade is always replaced.
     */
    public void showWithTimeout(int timeout) {
        if (!controllerShowing) {
            updateProgress();
            controllerShowing = true;
            setVisibility(VISIBLE);

            // In READY, hide() only removed these controls, so bring them back.
            if (playbackState == STATE_READY) {
                // The play button returns in the ready state even under a cover; the seek bar and
                // time controls return only when no cover is showing.
                playButton.setVisibility(VISIBLE);
                if (!coverShowing) {
                    fullScreenButton.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    currentTimeView.setVisibility(VISIBLE);
                    totalTimeView.setVisibility(VISIBLE);
                }
            }
        }

        handler.sendEmptyMessage(SHOW_PROGRESS);
        // Dropping the earlier fade means the newest timeout decides when the controls hide.
        handler.removeMessages(FADE_OUT);

        if (timeout != 0) {
            Message msg = handler.obtainMessage(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Stops the refresh loop and the fade, then zeroes both bars and the current-time label; the
     * total-time label keeps its text.
     */
    public void resetProgress() {
        if (handler != null) {
            handler.removeMessages(SHOW_PROGRESS);
            handler.removeMessages(FADE_OUT);

            videoProgress.setProgress(0);
            progressBar.setProgress(0);
            currentTimeView.setText(formatTime(0));
        }
    }

    /**
     * Only states 0, 3 and 4 change views; any other value is just stored. Idle shows the thin bar
     * and the mute switch. Ready shows the full seek controls. Ended shows only the thin bar and
     * the top-right close button.
     */
    public void setPlaybackState(int playbackState) {
        switch (playbackState) {
            case STATE_IDLE:
                videoProgress.setVisibility(VISIBLE);
                voiceSwitchLayout.setVisibility(VISIBLE);
                currentTimeView.setVisibility(GONE);
                totalTimeView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                fullScreenButton.setVisibility(GONE);
                closeRightButton.setVisibility(GONE);
                closeButton.setVisibility(GONE);

                if (player != null) {
                    // The play button follows the player's real state; the stored mute choice is
                    // also sent to the player again.
                    if (player.QkmIsPlaying()) {
                        playButton.setVisibility(GONE);
                    } else {
                        playButton.setVisibility(VISIBLE);
                    }

                    if (muted) {
                        mute();
                    } else {
                        player.QkmUnMute();
                    }
                }
                break;

            case STATE_READY:
                videoProgress.setVisibility(GONE);
                voiceSwitchLayout.setVisibility(GONE);
                currentTimeView.setVisibility(VISIBLE);
                totalTimeView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                fullScreenButton.setVisibility(VISIBLE);
                closeRightButton.setVisibility(GONE);
                closeButton.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;

            case STATE_ENDED:
                videoProgress.setVisibility(VISIBLE);
                voiceSwitchLayout.setVisibility(GONE);
                currentTimeView.setVisibility(GONE);
                totalTimeView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                fullScreenButton.setVisibility(GONE);
                closeRightButton.setVisibility(VISIBLE);
                closeButton.setVisibility(GONE);
                playButton.setVisibility(GONE);

                if (muted) {
                    mute();
                } else if (player != null) {
                    player.QkmUnMute();
                }

                break;
        }

        // Stored after the switch, which reads only the argument. hide, show and showCover later
        // read the stored value.
        this.playbackState = playbackState;
    }

    public void setMediaControllerClickListener(MediaControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * Message codes for the handler: the progress refresh, the fade-out, and hiding the top tips.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int FADE_OUT = 1;
    private static final int HIDE_TIPS = 5;

    private static final int DEFAULT_TIME_OUT = 2000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ENDED = 3;
    private static final int STATE_READY = 4;

    /**
     * Created on the thread that builds the view, so it runs on that thread's Looper. It drops
     * every message once the controller is collected or has no player.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<VideoController> controllerRef;

        MessageHandler(VideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController controller = controllerRef.get();
            if (controller == null || controller.player == null) {
                return;
            }

            switch (msg.what) {
                case FADE_OUT:
                    controller.hide();
                    break;

                case SHOW_PROGRESS:
                    controller.updateProgress();

                    // Reschedules itself every 100 ms only while not dragging, while the controls
                    // show and while the player plays. Otherwise the loop ends until
                    // showWithTimeout or a seek stop sends the message again.
                    if (!controller.userSeeking && controller.controllerShowing && controller.player.QkmIsPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 100);
                    }
                    break;

                case HIDE_TIPS:
                    controller.hideTopTips();
                    break;
            }
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled. Only the label previews the target, for example 250 of
            // 120000 ms showing "00:30". The player seeks once the drag ends.
            if (player == null || !fromUser) {
                return;
            }

            long duration = player.QkmGetDuration();
            long newPosition = (duration * progress) / 1000L;

            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls up with no fade during the drag and stops the refresh loop so it
            // cannot move the thumb.
            showWithTimeout(0);
            userSeeking = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears the flag first so the restarted loop can update the bar again, then restores
            // a 2 s fade.
            userSeeking = false;
            updatePlayButton(player != null && player.QkmIsPlaying());
            showWithTimeout(DEFAULT_TIME_OUT);
            long duration = player.QkmGetDuration();
            // The same 1000-based scale in float, for example 250 / 1000 × 120000 = 30000 ms, then
            // cast to int for the seek.
            int newPosition = (int) (seekBar.getProgress() / 1000.0f * duration);
            player.QkmSeekTo(newPosition);
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    private void mute() {
        // Skips the call when the volume is already 0, so an already silent player is left alone.
        if (player != null && player.QkmGetVolume() != 0) {
            player.QkmMute();
        }
    }

    public void setVideoReportListener(VideoReportListener reportListener) {
        this.reportListener = reportListener;
    }
}
