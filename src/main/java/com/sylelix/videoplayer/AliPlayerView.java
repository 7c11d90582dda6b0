package com.sylelix.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;

/**
 * A video view for the live room: a TextureView showing a url played by the platform player.
 * States follow the numbering the live screens use: 0 idle, 1 initialized, 2 prepared,
 * 3 started, 4 paused, 5 stopped, 6 completed, 7 error.
 */
public class AliPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_COMPLETION = 6;
    public static final int STATE_ERROR = 7;

    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * The player behind the view, for the play controls.
     */
    public class VodPlayer {

        /**
         * Prepares the current url again (after completion or a reset).
         */
        public void prepare() {
            if (player == null || videoUrl == null) return;
            try {
                if (playerState == STATE_COMPLETION) {
                    player.stop();
                    playerState = STATE_INITIALIZED;
                }
                player.prepareAsync();
            } catch (IllegalStateException e) {
                playerState = STATE_ERROR;
            }
        }

        public void start() {
            AliPlayerView.this.start();
        }
    }

    private final TextureView textureView;
    private final VodPlayer vodPlayer = new VodPlayer();
    private MediaPlayer player;
    private Surface surface;
    private String videoUrl;
    private int playerState = STATE_IDLE;
    private boolean startWhenPrepared;
    private long seekWhenPrepared = -1;
    private IPlayer.OnRenderingStartListener renderingStartListener;
    private OnCompletionListener completionListener;

    public AliPlayerView(Context context) {
        this(context, null);
    }

    public AliPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        this.renderingStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Plays url from now on (title is shown by the live screen itself); prepares it at once.
     */
    public void setDataSource(String url, String title) {
        releasePlayer();
        videoUrl = url;
        if (url == null || url.length() == 0) return;
        player = new MediaPlayer();
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playerState = STATE_PREPARED;
                if (seekWhenPrepared >= 0) {
                    mp.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playerState = STATE_COMPLETION;
                if (completionListener != null) completionListener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playerState = STATE_ERROR;
                return true;
            }
        });
        try {
            player.setDataSource(url);
            playerState = STATE_INITIALIZED;
            player.prepareAsync();
        } catch (Exception e) {
            playerState = STATE_ERROR;
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPrepared() {
        return playerState >= STATE_PREPARED && playerState <= STATE_COMPLETION;
    }

    public boolean isPlaying() {
        return player != null && playerState == STATE_STARTED;
    }

    public int getPlayerState() {
        return playerState;
    }

    public VodPlayer getAliyunVodPlayer() {
        return vodPlayer;
    }

    /**
     * Starts now when prepared, otherwise as soon as preparing ends.
     */
    public void start() {
        if (player == null) return;
        if (playerState == STATE_PREPARED || playerState == STATE_PAUSED || playerState == STATE_STARTED) {
            player.start();
            playerState = STATE_STARTED;
        } else if (playerState == STATE_INITIALIZED) {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (player != null && playerState == STATE_STARTED) {
            player.pause();
            playerState = STATE_PAUSED;
        }
    }

    public void seekTo(long positionMs) {
        if (player == null) return;
        if (isPrepared()) {
            player.seekTo((int) positionMs);
        } else {
            seekWhenPrepared = positionMs;
        }
    }

    public long getCurrentPosition() {
        return player != null && isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && isPrepared() ? player.getDuration() : 0;
    }

    /**
     * Back to the initialized state with the same url; prepare again before playing.
     */
    public void resetPlayer() {
        if (player == null || videoUrl == null) return;
        try {
            player.reset();
            player.setDataSource(videoUrl);
            if (surface != null) player.setSurface(surface);
            playerState = STATE_INITIALIZED;
        } catch (Exception e) {
            playerState = STATE_ERROR;
        }
    }

    public void release() {
        releasePlayer();
        videoUrl = null;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
        player = null;
        playerState = STATE_IDLE;
        startWhenPrepared = false;
        seekWhenPrepared = -1;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            try {
                player.setSurface(null);
            } catch (Exception ignored) {
            }
        }
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
