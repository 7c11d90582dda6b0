/*
 * Looks up the chat fragment's views in a source view and stores them in the target's fields, then
 * sets those fields back to null on unbind. The constructor must run on the UI thread before any
 * of the fields are read. unbind works once: it clears the stored target, so a second call throws.
 */
package com.brimevex.mall.business.msgcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.TitleBarView;

public class ChatFrgt_ViewBinding implements Unbinder {
  private ChatFrgt target;

  @UiThread
  public ChatFrgt_ViewBinding(ChatFrgt target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, and the quoted field name appears
    // in that error message; the AsType variants also check the view's class.
    target.replaceView = Utils.findRequiredView(source, R.id.listPlace, "field 'replaceView'");
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mNotifyLayout = Utils.findRequiredViewAsType(source, R.id.layout_notify, "field 'mNotifyLayout'", RelativeLayout.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'mImgClose'", ImageView.class);
    target.backTop = Utils.findRequiredView(source, R.id.back_top, "field 'backTop'");
    target.mTvGoOpenNotify = Utils.findRequiredViewAsType(source, R.id.tv_go_open, "field 'mTvGoOpenNotify'", TextView.class);
    target.statusErrorLayout = Utils.findRequiredView(source, R.id.statusErrorLayout, "field 'statusErrorLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFrgt target = this.target;
    // The null check is what turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.replaceView = null;
    target.mTitleBarView = null;
    target.mNotifyLayout = null;
    target.mImgClose = null;
    target.backTop = null;
    target.mTvGoOpenNotify = null;
    target.statusErrorLayout = null;
  }
}
