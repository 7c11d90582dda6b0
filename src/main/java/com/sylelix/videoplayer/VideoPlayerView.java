/*
 * Wraps a video player view and its controller in a black container that moves between parents as
 * the mode changes: it sits inside this view in normal mode, is detached for a full-screen page,
 * and is added to the activity content view at the top end in tiny-window mode. Public calls such
 * as start, pause and seekTo go to the player and keep the controller's cover, play button and
 * visibility in step. Player callbacks update the same controller and the shared mode,
 * needsRotation and needReport state. A headless fragment bound on attach relays the activity's
 * pause, resume and destroy. Prepared videos start muted, and sound comes on in full screen.
 */
package com.sylelix.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import org.json.JSONObject;

public class VideoPlayerView extends FrameLayout implements MediaControllerListener {
    /**
     * Read by every click handler and mode transition; the controller is given state 0, 4 or 3
     * alongside modes 0, 1 and 2.
     */
    private int mode = 0;//0 normal、1 fullscreen、2 tinywindow
    /**
     * Set from onVideoSizeChanged and 0 until the player reports a size, in which case the tiny
     * window falls back to a 3:4 shape.
     */
    private int videoWidth, videoHeight;
    /**
     * True when the video's orientation differs from the screen's; full-screen clicks, close and
     * completion only request an orientation change when it is set.
     */
    private boolean needsRotation = false;
    private QkmPlayerView playerView;
    private VideoController mediaController;
    /**
     * The black frame that actually changes parents; the player view sits inside it and the
     * controller is anchored to it, not to this view.
     */
    private FrameLayout container;
    /**
     * Built on the first tiny-window entry and reused afterwards, unless replaced through
     * setTinyWindowParams.
     */
    private LayoutParams tinyWindowParams;
    private Context context;
    /**
     * Gates onStartPlay. start and onRenderStart clear it after reporting and onCompletion sets it
     * again, so each playback through to completion reports once, from whichever runs first.
     */
    private boolean needReport = true;

    /**
     * Only stored and read back here; preloadWithFallback takes its own URL arguments instead.
     */
    private String url264, url265;


    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public void hideController() { if (mediaController != null) mediaController.hide(); }

    /**
     * Builds the whole view tree at once, so playerView and mediaController are set from
     * construction on.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(this.context);
    }

    /**
     * Wires the player's click, info and error listeners, sets it to cache under the app cache
     * directory, fit the parent keeping aspect and use MediaCodec, and only then calls
     * QkmInitPlayer as the last call of the chain.
     */
    private void initViews(Context context) {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(container, containerParams);
        mediaController = new VideoController(context);
        mediaController.setMediaControllerClickListener(this);
        //player
        playerView = new QkmPlayerView(context);
        playerView.setOnRenderClickListener(renderClickListener);
        playerView.setOnInfoListener(infoListener);
        playerView.setOnErrorListener(errorListener);
        playerView.QkmSetCachePath(context.getCacheDir().getAbsolutePath())
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmEnableMediaCodec(true)
                .QkmSetLogLevel(3)
                .QkmInitPlayer();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(playerView, params);
        // The controller drives playback through the player view itself.
        mediaController.setMediaPlayer(playerView);
        mediaController.setAnchorView(container);
        // State 0 is the one paired with normal mode elsewhere in this class.
        mediaController.setPlaybackState(0);
        // Same branches as renderClickListener, so a tap on the black area around the video acts
        // like a tap on the video.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 0:
                    case 2:
                        // A tap only expands while playing; the normal-click callback fires either
                        // way, after any switch.
                        if (isPlaying()) {
                            enterFullScreen();
                        }
                        if (normalClickListener != null) {
                            normalClickListener.onNormalClick();
                        }
                        break;
                    case 1:
                        // While the cover is shown, taps in full screen do nothing.
                        if (mediaController != null && !mediaController.getIsShowCover()) {
                            mediaController.setPlaybackState(4);
                            mediaController.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Binding is skipped when no AppCompatActivity is found for the context.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppCompatActivity activity = VideoUtils.getAppCompatActivity(context);
        if (activity != null) {
            bindLifecycle(activity);
        }
    }

    private void bindLifecycle(AppCompatActivity activity) {
        LifeListenerFragment fragment = getLifeFragment(activity);
        fragment.setListener(lifecycleListener);
    }

    private LifeListenerFragment getLifeFragment(AppCompatActivity activity) {
        return getOrAddFragment(activity.getSupportFragmentManager());
    }

    /**
     * One fragment per fragment manager, found by its tag. commitAllowingStateLoss lets the add go
     * through even after the activity saved its state; the commit runs asynchronously, so the
     * returned fragment may not be attached yet.
     */
    private LifeListenerFragment getOrAddFragment(FragmentManager manager) {
        LifeListenerFragment fragment = (LifeListenerFragment) manager.findFragmentByTag("videoPlayerView");
        if (fragment == null) {
            fragment = new LifeListenerFragment();
            manager.beginTransaction().add(fragment, "videoPlayerView").commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Detaches this view's listener from the tagged fragment; called from the lifecycle destroy
     * callback.
     */
    private void unbindLifecycle() {
        AppCompatActivity activity = VideoUtils.getAppCompatActivity(context);
        if (activity != null) {
            getLifeFragment(activity).clearListener();
        }
    }

    public int getmCurrentMode() {
        return mode;
    }

    public void preload(String url, long positionMs) {
        if (playerView != null) {
            playerView.QkmPreload(url, positionMs);
        }
    }

    /**
     * putOpt skips a null value, so passing only one URL leaves the other key out of the object.
     * Returns the player's result, or -1 when there is no player view.
     */
    public int preloadWithFallback(String url264, String url265, long positionMs) {
        if (playerView != null) {
            JSONObject fallbackUrls = null;
            try {
                fallbackUrls = new JSONObject();
                fallbackUrls.putOpt("h264_url", url264);
                fallbackUrls.putOpt("h265_url", url265);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return playerView.QkmPreloadmt(fallbackUrls, positionMs);
        }
        return -1;
    }

    public void start() {
        if (playerView != null) {
            playerView.QkmStart();
        }
        if (mediaController != null) {
            mediaController.hideCover();
            // In full screen the controls are hidden once playback starts; elsewhere they stay
            // shown.
            if (mode == 1) {
                mediaController.hide();
            } else {
                mediaController.showWithTimeout(0);
            }
            mediaController.updatePlayButton(true);
        }
        // needReport is cleared after reporting, so onRenderStart does not report again.
        if (needReport && reportListener != null) {
            reportListener.onStartPlay();
            needReport = false;
        }
    }

    /**
     * Brings back the cover and controls and flips the play button; the lifecycle pause callback
     * also goes through here.
     */
    public void pause() {
        if (playerView != null) {
            playerView.QkmPause();
        }
        if (mediaController != null) {
            mediaController.showCover();
            mediaController.updatePlayButton(false);
            mediaController.showWithTimeout(0);
        }
    }

    /**
     * Releases the player only; the container stays where it is.
     */
    public void destroy() {
        if (playerView != null) {
            playerView.QkmDestroy();
        }
    }

    public void setVolume(float gain) {
        if (playerView != null) {
            playerView.QkmSetVolume(gain);
        }
    }

    public void seekTo(long milliseconds) {
        if (playerView != null) {
            playerView.QkmSeekTo(milliseconds);
        }
    }

    /**
     * Both getters return 0 when there is no player view.
     */
    public long getCurrentPos() {
        return playerView != null ? playerView.QkmGetCurrentPos() : 0;
    }

    public long getDuration() {
        return playerView != null ? playerView.QkmGetDuration() : 0;
    }

    public boolean isPlaying() {
        return playerView != null && playerView.QkmIsPlaying();
    }

    public void mute() {
        // Skips the call when the volume is already 0.
        if (playerView != null && playerView.QkmGetVolume() != 0) {
            playerView.QkmMute();
        }
    }

    public void unmute() {
        if (playerView != null) {
            playerView.QkmUnMute();
        }
    }

    public void setCoverLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (mediaController != null) {
            mediaController.setCoverLayoutParams(layoutParams);
        }
    }

    public void addCoverView(View view, LayoutParams layoutParams) {
        if (mediaController != null) {
            mediaController.addCoverView(view, layoutParams);
        }
    }

    public void showCover() {
        if (mediaController != null){
            mediaController.showCover();
        }
    }

    /**
     * Records the current mode in lastMode before the activity check, then detaches the container,
     * sets mode 1 and reports. Returns early, mode unchanged, when already full screen or no
     * activity is found.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterFullScreen() {
        if (mode == 1) {
            return;
        }
        lastMode = mode;
        Activity activity = VideoUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        VideoUtils.hideSystemUi(context);

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The container is held by the content view in tiny-window mode and by this view in normal
        // mode, so it is removed from whichever holds it.
        if (mode == 2) {
            contentView.removeView(container);
        } else {
            this.removeView(container);
        }
        // Not added back here: the full-screen banner adds the container to its own page.
        // Every prepared video is muted in onPrepared. Full screen is where sound is turned on.
        unmute();
        mode = 1;
        mediaController.setPlaybackState(4);
        if (mediaController != null) {
            // When paused, the controls stay visible.
            if (isPlaying()) {
                mediaController.hide();
            }
        }
        if (reportListener != null) {
            reportListener.onEnterFullScreen();
        }
    }

    /**
     * Only acts in full screen: restores system UI, always requests portrait, tells the controller
     * and orientation listener full screen ended, then picks the destination from lastMode and the
     * play state.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void exitFullScreen() {
        if (mode == 1) {
            Activity activity = VideoUtils.getActivity(context);
            if (activity == null) {
                return;
            }
            VideoUtils.showSystemUi(context);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mediaController != null) {
                mediaController.setFullScreenState(false);
            }
            if (orientationListener != null){
                orientationListener.onFullScreenChanged(false);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Example: entered from a tiny window (lastMode 2) and still playing goes back to the
            // tiny window; entered from a tiny window but paused, or from normal mode, returns to
            // this view.
            if (lastMode == 0 || !isPlaying()) {
                // The full-screen page may have put the container in bannerParent; without one it
                // is removed from the content view.
                if (bannerParent != null) {
                    bannerParent.removeView(container);
                } else {
                    contentView.removeView(container);
                }
                this.addView(container, params);
                mode = 0;
                mediaController.setPlaybackState(0);
                mediaController.showWithTimeout(0);
            } else {
                if (lastMode == 2) {
                    // enterTinyWindow sees mode 1 and removes the container from the full-screen
                    // parent itself.
                    enterTinyWindow();
                }
            }
        }
    }

    /**
     * Mode held before the last enterFullScreen: 0 or 2, since that method returns early in full
     * screen; starts at 0.
     */
    private int lastMode;

    /**
     * Moves the container into the content view at the top end, 88dp from the top and 10dp from
     * the end, sets mode 2 and controller state 3, shows the controls and reports.
     */
    public void enterTinyWindow() {
        if (mode == 2) {
            return;
        }
        Activity activity = VideoUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mode == 1) {
            if (bannerParent != null) {
                bannerParent.removeView(container);
            } else {
                contentView.removeView(container);
            }
        }
        if (mode == 0) {
            this.removeView(container);
        }
        if (tinyWindowParams == null) {
            // Example: a 1080px-wide screen gives width 360; a 1920x1080 video gives height
            // 1080*360/1920 = 202 after integer division, and an unknown size gives 360*4/3 = 480.
            int width = VideoUtils.getScreenWidth(context) / 3;
            int height;
            if (videoWidth != 0) {
                height = videoHeight * width / videoWidth;
            } else {
                height = width * 4 / 3;
            }
            tinyWindowParams = new LayoutParams(width, height);
            tinyWindowParams.gravity = Gravity.TOP | Gravity.END;
            tinyWindowParams.topMargin = VideoUtils.dp2px(context, 88f);
            tinyWindowParams.rightMargin = VideoUtils.dp2px(context, 10f);
        }
        // Added as the last child, so it draws above the content view's other children.
        contentView.addView(container, tinyWindowParams);
        mode = 2;
        mediaController.setPlaybackState(3);
        mediaController.showWithTimeout(0);
        if (reportListener != null) {
            reportListener.onEnterTinyWindow();
        }
    }

    /**
     * Only acts in tiny-window mode; puts the container back into this view, filling it, with mode
     * 0 and controller state 0.
     */
    public void exitTinyWindow() {
        if (mode == 2) {
            Activity activity = VideoUtils.getActivity(context);
            if (activity == null) {
                return;
            }
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView.removeView(container);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(container, params);
            mode = 0;
            mediaController.setPlaybackState(0);
            mediaController.showWithTimeout(0);
        }
    }

    /**
     * Takes effect on the next enterTinyWindow; passing null has the size computed again.
     */
    public void setTinyWindowParams(LayoutParams windowParams) {
        this.tinyWindowParams = windowParams;
    }

    /**
     * Does nothing when no activity is found.
     */
    private void requestOrientation(int orientation) {
        Activity activity = VideoUtils.getActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }


    /**
     * The return value is always the negation of isEnter. With isEnter true it turns to portrait
     * and reports not full screen, with false to landscape and reports full screen; both happen
     * only when needsRotation is set.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onFullScreenClick(boolean isEnter) {
        if (isEnter) {
            if (needsRotation) {
                requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (orientationListener != null){
                    orientationListener.onFullScreenChanged(false);
                }
            }
            return false;
        }
        if (needsRotation) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (orientationListener != null){
                orientationListener.onFullScreenChanged(true);
            }
        }
        return true;
    }

    /**
     * Close in full screen leaves it; when rotation was needed it also clears the controller's
     * full-screen state and requests portrait again.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCloseClick() {
        if (mode == 1) {
            exitFullScreen();
            if (needsRotation) {
                if (mediaController != null) {
                    mediaController.setFullScreenState(false);
                }
                requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (orientationListener != null){
                    orientationListener.onFullScreenChanged(false);
                }
            }
        }
    }

    @Override
    public void onCloseRightClick() {
        if (mode == 2) {
            pause();
            exitTinyWindow();
        }
    }

    /**
     * Taps on the video surface.
     */
    IQkmPlayer.OnRenderClickListener renderClickListener = new IQkmPlayer.OnRenderClickListener() {
        @Override
        public void onRenderClick() {
            switch (mode) {
                case 0:
                case 2:
                    if (isPlaying()) {
                        enterFullScreen();
                    }
                    if (normalClickListener != null) {
                        normalClickListener.onNormalClick();
                    }
                    break;
                case 1:
                    if (mediaController != null && !mediaController.getIsShowCover()) {
                        mediaController.setPlaybackState(4);
                        mediaController.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Most callbacks only log; prepare, render start, buffering, completion and size changes
     * update the view.
     */
    IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onInfo(int i) {
            Log.d("player_info", "onInfo: " + i);
        }

        @Override
        public void onPrepared() {
            mute();
        }

        @Override
        public void onRenderStart() {
            Log.d("player_info", "onInfo: onRenderStart");
            if (mediaController != null) {
                mediaController.hideLoading();
                if (mode == 1) {
                    mediaController.show();
                    unmute();
                } else {
                    mediaController.showWithTimeout(0);
                }
                mediaController.hideCover();
                mediaController.updatePlayButton(true);
            }
            // Top tips appear unless VideoUtils says to hide them.
            if (!VideoUtils.shouldHideTopTips(context)) {
                mediaController.showTopTips();
            }
            // Reports only if start has not already done so since the last completion.
            if (reportListener != null && needReport){
                reportListener.onStartPlay();
                needReport = false;
            }
        }

        // Buffering shows the loading indicator and its end hides it.
        @Override
        public void onBufferingStart(int i) {
            Log.d("player_info", "onInfo: onBufferingStart");
            if (mediaController != null) {
                mediaController.showLoading();
            }
        }

        @Override
        public void onBufferingEnd(int i) {
            Log.d("player_info", "onInfo: onBufferingEnd");
            if (mediaController != null) {
                mediaController.hideLoading();
            }
        }

        @Override
        public void onSeekStart(int i) {
            Log.d("player_info", "onInfo: onSeekStart");
        }

        @Override
        public void onSeekLoadComplete(int i) {
            Log.d("player_info", "onInfo: onSeekLoadComplete");
        }

        @Override
        public void onBufferingUpdate(int i) {
            Log.d("player_info", "onInfo: onBufferingUpdate");
        }

        // Requests portrait through onFullScreenClick(true) when rotation is needed, returns a
        // tiny window to this view, and resets the controller to the start with cover and controls
        // shown before completeListener runs.
        @Override
        public void onCompletion(boolean b, int i) {
            Log.d("player_info", "onInfo: onCompletion");
            onFullScreenClick(true);
            if (mode == 2) {
                exitTinyWindow();
            }
            if (mediaController != null) {
                mediaController.setFullScreenState(false);
                mediaController.resetProgress();
                mediaController.updatePlayButton(false);
                mediaController.showCover();
                mediaController.showWithTimeout(0);
            }
            if (completeListener != null) {
                completeListener.onComplete();
            }
            needReport = true;
        }

        @Override
        public void onVideoSizeChanged(int i, int i1, int i2, int i3) {
            Log.d("player_info", "onInfo: onVideoSizeChanged" + i + "&" + i1);
            // Only the first two arguments are kept, as width and height.
            videoWidth = i;
            videoHeight = i1;
            // Example: a portrait 1080x1920 screen with a 1920x1080 video gives true XOR false, so
            // rotation is needed; a 720x1280 video gives true XOR true, so it is not. A zero size
            // keeps the previous value.
            if (videoWidth != 0 && videoHeight != 0) {
                needsRotation = ((VideoUtils.getScreenHeight(context) > VideoUtils.getScreenWidth(context)) ^ (videoHeight > videoWidth));
            }
        }

        @Override
        public void onReportPlayData(QkmPlayData qkmPlayData) {
            Log.d("player_info", "onInfo: onReportPlayData");
        }

        @Override
        public void onReplay(boolean b) {
            Log.d("player_info", "onInfo: onReplay");
        }
    };

    IQkmPlayer.OnErrorListener errorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int i) {
            Log.d("videoPlayerview", "" + i);
        }
    };

    private CompleteListener completeListener;
    private VideoReportListener reportListener;
    /**
     * When set, exitFullScreen and enterTinyWindow remove the container from it instead of the
     * content view.
     */
    private ViewGroup bannerParent;
    /**
     * Only stored and returned through setNeedRecover and getIsNeedRecover.
     */
    private boolean needRecover;
    private NormalClickListener normalClickListener;
    private ScreenOrientationListener orientationListener;

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * The controller gets the same listener, so its reports and this view's go to one place.
     */
    public void setVideoReportListener(VideoReportListener videoReportListener) {
        this.reportListener = videoReportListener;
        if (mediaController != null) {
            mediaController.setVideoReportListener(videoReportListener);
        }
    }

    public void setBannerParent(ViewGroup bannerParent) {
        this.bannerParent = bannerParent;
    }

    /**
     * enterFullScreen only detaches the container, so whoever shows full screen must add this view
     * to its own layout.
     */
    public View getContainer() {
        return container;
    }

    /**
     * Set only when a host pause stopped a playing video, so resume restarts that video but not
     * one the user paused.
     */
    private boolean pausedByHost;

    /**
     * start and stop do nothing; only pause, resume and destroy act.
     */
    private LifeCycleListener lifecycleListener = new LifeCycleListener() {
        @Override
        public void start() {

        }

        @Override
        public void resume() {
            if (playerView != null && pausedByHost) {
                VideoPlayerView.this.start();
                pausedByHost = false;
            }
        }

        @Override
        public void pause() {
            if (playerView != null && isPlaying()) {
                VideoPlayerView.this.pause();
                pausedByHost = true;
            }
        }

        @Override
        public void stop() {

        }

        @Override
        public void destroy() {
            // Clearing the flag means a later resume will not restart the destroyed player.
            VideoPlayerView.this.destroy();
            pausedByHost = false;
            unbindLifecycle();
        }
    };

    public void setNeedRecover(boolean recover) {
        this.needRecover = recover;
    }

    public boolean getIsNeedRecover() {
        return this.needRecover;
    }

    public void setNormalClickListener(NormalClickListener clickListener) {
        this.normalClickListener = clickListener;
    }

    public void setScreenOrientationListener(ScreenOrientationListener screenOrientationListener) {
        orientationListener = screenOrientationListener;
    }

    public void setUrls(String url264, String url265) {
        this.url264 = url264;
        this.url265 = url265;
    }

    public String getUrl264() {
        return this.url264;
    }

    public boolean getIsNeedReport() {
        return needReport;
    }

    /**
     * Setting it true makes the next start or render start report again.
     */
    public void setIsNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    /**
     * Called on every tap in normal or tiny-window mode, after any switch to full screen.
     */
    public interface NormalClickListener {
        void onNormalClick();
    }

    /**
     * Called at the end of onCompletion, after the controller is reset.
     */
    public interface CompleteListener {
        void onComplete();
    }

    /**
     * Receives the new full-screen flag when an orientation change is requested or full screen is
     * exited.
     */
    public interface ScreenOrientationListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

}
