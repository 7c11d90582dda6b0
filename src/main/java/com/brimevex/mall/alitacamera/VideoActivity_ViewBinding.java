/*
 * Connects the activity's annotated fields and click handlers to its layout views, in the Butter
 * Knife style. The constructor looks up each required view under the source root, casts it into
 * the activity field, and for the six clickable views installs a debouncing listener that forwards
 * to the matching handler. Those clickable views are also kept here so that unbind can detach
 * their listeners and null every bound field.
 */
package com.brimevex.mall.alitacamera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private VideoActivity target;

  /**
   * Kept only so unbind can remove each view's click listener.
   */
  private View closeClickView;
  private View flashClickView;
  private View switchClickView;
  private View previewClickView;
  private View againClickView;
  private View videoClickView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // The decor view is used as the root, so views are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is not found in the
    // layout.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'exitRecord'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeClickView = view;
    // The debouncing listener drops a repeated click that arrives while the previous one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.overturn, "field 'switchCamera' and method 'switchCamera'");
    target.switchCamera = Utils.castView(view, R.id.overturn, "field 'switchCamera'", ImageView.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flashlight, "field 'flashlight' and method 'flashLight'");
    target.flashlight = Utils.castView(view, R.id.flashlight, "field 'flashlight'", ImageView.class);
    flashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flashLight(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_preview, "field 'record_preview' and method 'preview'");
    target.record_preview = Utils.castView(view, R.id.record_preview, "field 'record_preview'", LinearLayout.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preview(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_again, "field 'record_again' and method 'recordAgain'");
    target.record_again = Utils.castView(view, R.id.record_again, "field 'record_again'", LinearLayout.class);
    againClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordAgain(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button, "field 'video_button' and method 'clickButton'");
    target.video_button = Utils.castView(view, R.id.video_button, "field 'video_button'", ImageView.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    // These two views have no click handler, so they are looked up and cast in one step.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'progressBar'", ProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind call throws instead of failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.switchCamera = null;
    target.flashlight = null;
    target.record_preview = null;
    target.record_again = null;
    target.video_button = null;
    target.progressBar = null;
    target.tv_progress = null;

    // Removing the listeners stops the views from holding references that forward into the unbound
    // activity.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    flashClickView.setOnClickListener(null);
    flashClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
    againClickView.setOnClickListener(null);
    againClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
  }
}
