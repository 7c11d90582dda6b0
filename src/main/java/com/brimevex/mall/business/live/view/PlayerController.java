/*
 * Shows a play/pause button, a seek bar scaled 0 to 1000 and current/total time labels over an
 * AliPlayerView handed in through setPlayerView, which also starts playback. While playing, a
 * weakly held Handler posts SHOW_PROGRESS to itself every 100 ms, and each message calls
 * setProgress to copy the player position into the bar and labels. Pressing the seek thumb sets
 * mDragging and pauses, which halts that loop. Releasing it seeks, restarts the player and resumes
 * polling after one second. Butter Knife binds the views in initView during construction, so they
 * are set before any other method runs.
 */
package com.brimevex.mall.business.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylelix.videoplayer.AliPlayerView;
import com.brimevex.mall.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class PlayerController extends FrameLayout {

    /**
     * Message code of the progress polling loop; every send, obtain and removal in this class uses
     * this value.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * Shared buffer behind mFormatter; stringForTime clears it before each format so results do
     * not pile up.
     */
    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private AliPlayerView playerView;
    @BindView(R.id.play_control_button)
    ImageView playControlButton;
    @BindView(R.id.cur_duration)
    TextView curDuration;
    @BindView(R.id.player_progress)
    SeekBar playerProgress;
    @BindView(R.id.total_duration)
    TextView totalDuration;
    /**
     * True while the user holds the seek thumb; setProgress then leaves the views alone and the
     * handler stops re-posting.
     */
    private boolean mDragging;
    /**
     * Holds the controller only through a WeakReference, so queued messages do not keep the view
     * alive.
     */
    private final Handler mHandler = new MessageHandler(this);

    public PlayerController(@NonNull Context context) {
        this(context, null);
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_live_player_controller, this);
        ButterKnife.bind(this);

        // 1000 steps matches the per-mille scale used by setProgress and the seek listener.
        playerProgress.setMax(1000);
        playerProgress.setOnSeekBarChangeListener(mSeekListener);

        // Taps do nothing until setPlayerView has supplied a player; after that they toggle on
        // isPlaying.
        playControlButton.setOnClickListener(view -> {
            if (playerView == null) {
                return;
            }
            if (playerView.isPlaying()) {
                pausePlay();
            } else {
                startPlay();
            }
        });
    }

    public void setPlayerView(AliPlayerView playerView) {
        this.playerView = playerView;
        // Playback starts as soon as a player is attached; on completion the button shows the same
        // icon that pausePlay sets.
        startPlay();
        playerView.setOnCompletionListener(() -> playControlButton.setImageResource(R.mipmap.ic_player_pause));
    }

    public void startPlay() {
        if (playerView == null || mHandler == null) {
            return;
        }

        // When the player reports state 6, the player is reset, the bar and time label are
        // cleared, and the player is prepared again before start.
        if (playerView.getPlayerState() == 6) {
            playerView.resetPlayer();

            reset();
            playerView.getAliyunVodPlayer().prepare();
        }

        playerView.getAliyunVodPlayer().start();
        // Refreshes the views once right away, then starts the 100 ms polling loop through the
        // handler.
        setProgress();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        playControlButton.setImageResource(R.mipmap.ic_player_playing);
    }

    public void pausePlay() {
        if (playerView == null || mHandler == null) {
            return;
        }

        playerView.pause();
        // Removing the queued message ends the polling loop while paused.
        mHandler.removeMessages(SHOW_PROGRESS);
        playControlButton.setImageResource(R.mipmap.ic_player_pause);
    }

    public void reset() {
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
            playerProgress.setProgress(0);
            String text = stringForTime(0);
            curDuration.setText(text);
        }
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (playerView == null || !fromuser) {
                return;
            }

            final long duration = playerView.getDuration();

            // Only previews the time without seeking: duration 120000 ms at progress 250 gives
            // 30000 ms, shown as 00:00:30.
            final long newPosition = (duration * progress) / 1000;
            if (curDuration != null) {
                curDuration.setText(stringForTime((int) newPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Pausing also removes the queued poll; playback resumes only in onStopTrackingTouch.
            pausePlay();
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            if (playerView == null) {
                return;
            }
            playControlButton.setImageResource(R.mipmap.ic_player_playing);
            final long duration = playerView.getDuration();

            // Seek target from the bar, e.g. progress 500 of a 90000 ms clip gives 45000 ms; the
            // player is started directly, not through startPlay, so the state 6 reset is skipped
            // here.
            float v = bar.getProgress() / 1000f * duration;
            playerView.seekTo((int) v);
            playerView.getAliyunVodPlayer().start();
            // Polling resumes one second later, and handleMessage keeps it going every 100 ms from
            // there.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    private static class MessageHandler extends Handler {
        private final WeakReference<PlayerController> mView;

        MessageHandler(PlayerController view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerController view = mView.get();
            // With the controller collected or no player set, the message is dropped and nothing
            // re-posts it.
            if (view == null || view.playerView == null) {
                return;
            }

            switch (msg.what) {
                case SHOW_PROGRESS:
                    view.setProgress();
                    // Re-posts only when not dragging, so a drag lets the loop lapse until
                    // onStopTrackingTouch posts again.
                    if (!view.mDragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 100);
                    }
                    break;
            }
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS with truncation: 3725000 ms gives 3725 s, so 01:02:05;
     * hours are not wrapped and can exceed two digits.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);

        Formatter formatter = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds);
        return formatter.toString();
    }

    private int setProgress() {
        // Returns 0 without touching the views while dragging, so a poll cannot overwrite the
        // thumb position.
        if (playerView == null || mDragging) {
            return 0;
        }

        final int position = (int) playerView.getCurrentPosition();
        final int duration = (int) playerView.getDuration();

        if (playerProgress != null && duration > 0) {
            // 1000L keeps the product in long range, since int math would overflow past about
            // 2147483 ms; e.g. 30000 of 120000 ms gives 250.
            playerProgress.setProgress((int) (1000L * position / duration));
        }

        if (curDuration != null) {
            String text = stringForTime(position);
            curDuration.setText(text);
        }

        if (totalDuration != null) {
            String text = stringForTime(duration);
            totalDuration.setText(text);
        }

        // Once the position reaches the duration, queued SHOW_PROGRESS messages are removed; the
        // position is returned in both branches.
        if (duration == 0 || position < duration) {
            return position;
        } else {
            mHandler.removeMessages(SHOW_PROGRESS);
            return position;
        }
    }
}
