/*
 * Binds the video page's controls in three ways. The two play buttons are stored on the activity
 * and also given debounced listeners. The layout, progress bar and time texts are only stored. The
 * close view is only given a listener. unbind, allowed once, nulls the six fields and then
 * detaches all three listeners, which are kept here so they stay reachable.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds VideoPlayerActivity's player controls; the small and big play buttons call
 * onViewClicked and playOnClick, the close view calls closeVideo.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * These three hold the clickable views for unbind; button_play and big_button_play are also on
   * the activity, close_iv is held only here.
   */
  private View viewButtonPlay;
  private View viewBigButtonPlay;
  private View viewCloseIv;

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once with findRequiredView,
    // which throws if it is missing; the text names both the field and the method so that error
    // points to both.
    view = Utils.findRequiredView(source, R.id.button_play, "field 'button_play' and method 'onViewClicked'");
    // castView then throws IllegalStateException if the view is not an ImageView, before any
    // listener is attached.
    target.button_play = Utils.castView(view, R.id.button_play, "field 'button_play'", ImageView.class);
    viewButtonPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.video_layout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'video_layout'", FrameLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.total_time = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'total_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.big_button_play, "field 'big_button_play' and method 'playOnClick'");
    target.big_button_play = Utils.castView(view, R.id.big_button_play, "field 'big_button_play'", ImageView.class);
    viewBigButtonPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOnClick(p0);
      }
    });
    // close_iv is not stored on the activity, so closeVideo receives the tapped view as its only
    // handle to it.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'closeVideo'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVideo(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_play = null;
    target.video_layout = null;
    target.progress_bar = null;
    target.current_time = null;
    target.total_time = null;
    target.big_button_play = null;

    viewButtonPlay.setOnClickListener(null);
    viewButtonPlay = null;
    viewBigButtonPlay.setOnClickListener(null);
    viewBigButtonPlay = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
