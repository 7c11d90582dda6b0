/*
 * Generated ButterKnife binder that looks up the four annotated views of ActivityFloatManager by
 * id in a source view and nulls them on unbind.
 */
package com.brimevex.mall.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class ActivityFloatManager_ViewBinding implements Unbinder {
  private ActivityFloatManager target;

  @UiThread
  public ActivityFloatManager_ViewBinding(ActivityFloatManager target, View source) {
    this.target = target;

    // Throws if an id is missing or has the wrong view type, naming the field in the message.
    target.floatImage = Utils.findRequiredViewAsType(source, R.id.float_image, "field 'floatImage'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.deadLine = Utils.findRequiredViewAsType(source, R.id.dead_line, "field 'deadLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFloatManager target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatImage = null;
    target.text = null;
    target.subText = null;
    target.deadLine = null;
  }
}
