/*
 * Binds the three view fields of CameraImageActivity by id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view. findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind works once.
 */
package com.brimevex.mall.alitacamera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.brimevex.mall.R;

public class CameraImageActivity_ViewBinding implements Unbinder {
  private CameraImageActivity target;

  @UiThread
  public CameraImageActivity_ViewBinding(CameraImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraImageActivity_ViewBinding(CameraImageActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imageView'", InnoMediaVideoView.class);
    target.photo_confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'photo_confirm'", TextView.class);
    target.photo_retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'photo_retry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraImageActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.photo_confirm = null;
    target.photo_retry = null;
  }
}
