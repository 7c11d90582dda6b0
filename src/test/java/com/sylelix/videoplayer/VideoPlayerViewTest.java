package com.sylelix.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerViewTest {

    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private ViewGroup content;
    private VideoPlayerView player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        content = (ViewGroup) activity.findViewById(android.R.id.content);
        player = new VideoPlayerView(activity);
        content.addView(player, new FrameLayout.LayoutParams(300, 200));
        player.setVideoReportListener(new VideoReportListener() {
            @Override
            public void onStartPlay() {
                events.add("start");
            }

            @Override
            public void onPlayPauseClick() {
                events.add("playPause");
            }

            @Override
            public void onMuteClick() {
                events.add("mute");
            }

            @Override
            public void onEnterFullScreen() {
                events.add("fullScreen");
            }

            @Override
            public void onEnterTinyWindow() {
                events.add("tiny");
            }
        });
    }

    @Test
    public void playsInlineThenFloatsInATinyWindowAndClosesBackPaused() {
        player.start();
        player.enterTinyWindow();

        assertEquals(2, player.getmCurrentMode());
        assertSame(content, player.getContainer().getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getContainer().getLayoutParams();
        int width = VideoUtils.getScreenWidth(activity) / 3;
        assertEquals(width, params.width);
        assertEquals(width * 4 / 3, params.height);

        player.onCloseRightClick();
        assertEquals(0, player.getmCurrentMode());
        assertSame(player, player.getContainer().getParent());
        assertEquals("[start, tiny]", events.toString());
    }

    @Test
    public void theTinyWindowFollowsTheVideoShapeAndCompletionBringsItBack() {
        final List<String> done = new ArrayList<>();
        player.setCompleteListener(new VideoPlayerView.CompleteListener() {
            @Override
            public void onComplete() {
                done.add("complete");
            }
        });
        player.infoListener.onVideoSizeChanged(1920, 1080, 0, 0);
        player.infoListener.onRenderStart();
        assertFalse(player.getIsNeedReport());

        player.enterTinyWindow();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getContainer().getLayoutParams();
        assertEquals(1080 * params.width / 1920, params.height);

        player.infoListener.onCompletion(true, 0);
        assertEquals(0, player.getmCurrentMode());
        assertSame(player, player.getContainer().getParent());
        assertEquals(1, done.size());
        assertTrue(player.getIsNeedReport());
        assertEquals("[start, tiny]", events.toString());
    }
}
