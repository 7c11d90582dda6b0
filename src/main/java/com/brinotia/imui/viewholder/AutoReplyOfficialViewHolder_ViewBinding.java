/*
 * Connects AutoReplyOfficialViewHolder's annotated view fields to the views in its item layout,
 * and clears them again. The constructor looks up each field by id in the source view. unbind
 * nulls every field and then refuses any second call.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotia.imui.R;
import com.solrato.lib_avgmargin.AvgMarginLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AutoReplyOfficialViewHolder_ViewBinding implements Unbinder {
  private AutoReplyOfficialViewHolder target;

  @UiThread
  public AutoReplyOfficialViewHolder_ViewBinding(AutoReplyOfficialViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from source, and its message names the field.
    // grayBg needs no cast because it is a plain View; the other fields are checked against their
    // declared types.
    target.grayBg = Utils.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtSlogan = Utils.findRequiredViewAsType(source, R.id.txtSlogan, "field 'txtSlogan'", TextView.class);
    target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avgLayout, "field 'avgLayout'", AvgMarginLayout.class);
    target.scrollViewH = Utils.findRequiredViewAsType(source, R.id.scrollViewH, "field 'scrollViewH'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReplyOfficialViewHolder target = this.target;
    // The target reference is cleared before the fields are, so a second unbind throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grayBg = null;
    target.indicator = null;
    target.recyclerView = null;
    target.txtSlogan = null;
    target.avgLayout = null;
    target.scrollViewH = null;
  }
}
