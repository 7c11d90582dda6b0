package com.brinotia.imui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.imui.R;

/**
 * Binds RobotViewHolder's views by id within the view passed in. Each view is required: a missing
 * id or a view of another type throws.
 */
public class RobotViewHolder_ViewBinding implements Unbinder {
  private RobotViewHolder target;

  @UiThread
  public RobotViewHolder_ViewBinding(RobotViewHolder target, View source) {
    this.target = target;

    target.msgContentTv = Utils.findRequiredViewAsType(source, R.id.msg_content_tv, "field 'msgContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgContentTv = null;
  }
}
