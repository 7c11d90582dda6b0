/*
 * Fills the title, icon and end-line fields of GoodsDetailsAdapter.DetailsPictureListViewHolder
 * from views under source and nulls them in unbind, which may be called only once per binding.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$DetailsPictureListViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.DetailsPictureListViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$DetailsPictureListViewHolder_ViewBinding(
      GoodsDetailsAdapter.DetailsPictureListViewHolder target, View source) {
    this.target = target;

    target.dtails_picture_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.dtails_picture_title, "field 'dtails_picture_title'", TextView.class);
    // mDetailsPicIcon is the one field whose name differs from its ID, dtails_picture_icon. The
    // description string carries the field name, so a failed lookup reports the field.
    target.mDetailsPicIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.dtails_picture_icon, "field 'mDetailsPicIcon'", ImageView.class);
    target.dtails_picture_line_end = Utils.findRequiredViewAsType(source, AppResources.ViewIds.dtails_picture_line_end, "field 'dtails_picture_line_end'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.DetailsPictureListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.dtails_picture_title = null;
    target.mDetailsPicIcon = null;
    target.dtails_picture_line_end = null;
  }
}
