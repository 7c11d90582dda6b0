/*
 * Plays one video page in a QkmPlayerView. newInstance stores the video and cover URLs, and
 * initPlayer configures and preloads the player, then either starts playback or shows the play
 * button. The info listener hides the cover, button and spinner once frames render or buffering
 * ends, and starts a 50 ms Timer that copies the playback position into progressBar. An error
 * releases the player, and the play button rebuilds it before playing again. setUserVisibleHint
 * and onPause pause when the page is left, setUserVisibleHint resumes when it returns if auto-play
 * is allowed, and onDestroyView stops the timer and releases the player.
 */
package com.evvetro.pictureviewer.other;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.sylelix.videoplayer.PlayerUtils;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.evvetro.pictureviewer.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailFragment extends Fragment {
    private ImageDetailFragment.OnPhotoTapListener tapListener;
    private String videoUrl;
    private String imageUrl;
    private QkmPlayerView playerView;
    private ImageView coverImage;
    private ImageView playButton;
    private ProgressBar loadingBar;
    private ProgressBar progressBar;

    /**
     * The task is rebuilt after each stop, and progressRunning keeps the task from being scheduled
     * twice, which Timer.schedule rejects with an exception.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private boolean progressRunning;
    private int lastPosition = -1;
    /**
     * Set by pausePlayback and when initPlayer does not auto-start, and cleared by startPlayback;
     * setUserVisibleHint resumes only when it is true.
     */
    private boolean pausedByUser = false;
    /**
     * Set by releasePlayer and cleared by initPlayer; the play button checks it to rebuild the
     * player before starting.
     */
    private boolean playerReleased = false;


    public static VideoDetailFragment newInstance(String _videoPath, String _imageUrl) {
        VideoDetailFragment f = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("video_url", _videoPath);
        args.putString("image_url", _imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give empty strings, which the cover check treats as having no cover.
        imageUrl = getArguments() != null ? getArguments().getString("image_url") : "";
        videoUrl = getArguments() != null ? getArguments().getString("video_url") : "";
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        playerView = view.findViewById(R.id.my_video_player);
        coverImage = view.findViewById(R.id.cover_image);
        playButton = view.findViewById(R.id.button_play);
        loadingBar = view.findViewById(R.id.loading);
        progressBar = view.findViewById(R.id.video_progress);
        // Must follow the findViewById calls, because initPlayer uses every one of these views.
        initPlayer(view.getContext());
        return view;
    }

    private void initPlayer(Context context) {
        // Reset here because this method also runs from the play button after releasePlayer.
        playerReleased = false;
        playerView.setOnInfoListener(infoListener);
        playerView.setOnErrorListener(errorListener);
        // The settings are chained before QkmInitPlayer, and the preload comes after it; the cache
        // goes in the app's cache directory.
        playerView
                .QkmSetCachePath(context.getCacheDir().getAbsolutePath())
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmEnableMediaCodec(true)
                .QkmSetLoop(true)
                .QkmSetLogLevel(3)
                .QkmInitPlayer();
        playerView.QkmPreload(videoUrl, 0);
        // When auto-play is not allowed, the play button is the only way to start playback. A
        // hidden page waits until it becomes visible.
        if (PlayerUtils.canAutoPlay(context) && getUserVisibleHint()) {
            startPlayback();// 自动开始播放
        } else {
            playButton.setVisibility(View.VISIBLE);
            pausedByUser = true;
        }
        // Each initPlayer call replaces this listener rather than adding one. After a release the
        // player is rebuilt first, because releasePlayer destroyed it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerReleased) {
                    initPlayer(view.getContext());
                }
                startPlayback();
            }
        });
        //显示封面图
        if (!TextUtils.isEmpty(imageUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl).into(coverImage);
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // Clicks on the view and render clicks both go to the same listener; nothing happens if
        // setTapListener was never called.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.onPhotoTap();
                }
            }
        });
        playerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
                if (tapListener != null) {
                    tapListener.onPhotoTap();
                }
            }
        });
    }

    IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onPrepared() {
            // The duration becomes the bar's max, so the positions the timer writes use the same
            // units.
            progressBar.setMax((int) playerView.QkmGetDuration());
            Log.d("videoDetailFragment", "onPlayStateChanged: prepared" + playerView.QkmGetDuration());
        }

        @Override
        public void onRenderStart() {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            // startProgressTimer does nothing if the timer is already running, so repeated render
            // or replay events keep a single schedule.
            startProgressTimer();
        }

        @Override
        public void onBufferingStart(int cause) {
            loadingBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingEnd(int cause) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onInfo(int what) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int vpx, int vpy) {
        }

        @Override
        public void onCompletion(boolean isPlaylistFin, int code) {
            // Completion stops the timer; onReplay starts it again.
            stopProgressTimer();
        }

        @Override
        public void onReportPlayData(QkmPlayData playData) {
        }

        @Override
        public void onReplay(boolean isLoop) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            startProgressTimer();
        }

        @Override
        public void onSeekStart(int pos) {
        }

        @Override
        public void onSeekLoadComplete(int pos) {
        }
    };
    IQkmPlayer.OnErrorListener errorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int error) {
            // Releasing shows the cover and the play button again and resets progress, so the user
            // can retry, which rebuilds the player.
            releasePlayer();
        }
    };

    private void startProgressTimer() {
        // The timer and the task are created lazily because stopProgressTimer cancels and drops
        // them, and a cancelled Timer or TimerTask can't be scheduled again.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    progressBar.setProgress((int) playerView.QkmGetCurrentPos());
                    Log.d("videoDetailFragment", "run: " + playerView.QkmGetCurrentPos());
                }
            };
        }
        if (!progressRunning) {
            // Runs at once and then every 50 ms on the Timer's own background thread.
            progressTimer.schedule(progressTask, 0, 50);
            progressRunning = true;
        }
    }

    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressRunning = false;
    }

    public void setTapListener(ImageDetailFragment.OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    private void startPlayback() {
        if (playerView != null) {
            // playerView is null after onDestroyView, so calls after that point do nothing.
            playerView.QkmStart();
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            startProgressTimer();
            pausedByUser = false;
        }
    }

    private void pausePlayback() {
        if (playerView != null) {
            playerView.QkmPause();
            playButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            stopProgressTimer();
            pausedByUser = true;
        }
    }

    private void releasePlayer() {
        if (playerView != null) {
            playerView.QkmDestroy();
            playerReleased = true;
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            stopProgressTimer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (playerView != null) {
            // The pager can call this before the view exists, hence the null check. Leaving the
            // page pauses only if the video is playing; returning restarts only if it was paused
            // and auto-play is permitted.
            if (playerView.QkmIsPlaying() && !isVisibleToUser) {
                pausePlayback();
            }
            if (isVisibleToUser && PlayerUtils.canAutoPlay(getActivity()) && pausedByUser) {
                startPlayback();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        // Pausing here sets pausedByUser. No onResume exists, so playback resumes only through the
        // play button or a later visibility change.
        if (playerView != null && playerView.QkmIsPlaying()) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // playerView is nulled after the release, so later visibility or pause callbacks skip the
        // player.
        stopProgressTimer();
        releasePlayer();
        playerView = null;
        super.onDestroyView();
    }
}
