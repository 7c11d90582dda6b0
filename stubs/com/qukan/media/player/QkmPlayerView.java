// Stand-in for the Qukan media player SDK: a player view with no decoder. It draws nothing and
// answers every start with an error, so callers fall back to their "cannot play" handling.
package com.qukan.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qukan.media.player.utils.IQkmPlayer;

import org.json.JSONObject;

public class QkmPlayerView extends FrameLayout {

    /** Error code reported on start: no player is available. */
    private static final int ERROR_PLAYER_UNAVAILABLE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IQkmPlayer.OnRenderClickListener renderClickListener;
    private IQkmPlayer.OnInfoListener infoListener;
    private IQkmPlayer.OnErrorListener errorListener;
    private float volume = 1.0f;
    private long position;

    public QkmPlayerView(Context context) {
        super(context);
    }

    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void QkmRequestPlayerSDKService() {
    }

    public static void QkmSetCache(String path, int sizeMb) {
    }

    public void setOnRenderClickListener(IQkmPlayer.OnRenderClickListener listener) {
        this.renderClickListener = listener;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public QkmPlayerView QkmSetCachePath(String path) {
        return this;
    }

    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio aspectRatio) {
        return this;
    }

    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        return this;
    }

    public QkmPlayerView QkmSetLogLevel(int level) {
        return this;
    }

    public void QkmInitPlayer() {
    }

    public void QkmPreload(String url, long positionMs) {
        this.position = positionMs;
    }

    /**
     * -1: nothing can be preloaded.
     */
    public int QkmPreloadmt(JSONObject urls, long positionMs) {
        this.position = positionMs;
        return -1;
    }

    /**
     * Reports ERROR_PLAYER_UNAVAILABLE to the error listener on the main thread.
     */
    public void QkmStart() {
        final IQkmPlayer.OnErrorListener listener = errorListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_PLAYER_UNAVAILABLE);
            }
        });
    }

    public void QkmPause() {
    }

    public void QkmDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void QkmSeekTo(long positionMs) {
        this.position = positionMs;
    }

    public long QkmGetCurrentPos() {
        return position;
    }

    public long QkmGetDuration() {
        return 0;
    }

    public boolean QkmIsPlaying() {
        return false;
    }

    public float QkmGetCacheProgress() {
        return 0f;
    }

    public float QkmGetVolume() {
        return volume;
    }

    public void QkmSetVolume(float volume) {
        this.volume = volume;
    }

    public void QkmMute() {
        this.volume = 0f;
    }

    public void QkmUnMute() {
        this.volume = 1.0f;
    }
}
