/*
 * Connects a one-column holder to its row view. The constructor looks up seven required children
 * of the source view, checks each against the expected widget class and assigns it to the matching
 * holder field. Unbind nulls the same fields. The constructor and unbind must cover the same set
 * of fields, or a cleared holder would still reference a view.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;

public class OneColumnAdapter$OneColumnHolder_ViewBinding implements Unbinder {
  private OneColumnAdapter.OneColumnHolder target;

  @UiThread
  public OneColumnAdapter$OneColumnHolder_ViewBinding(OneColumnAdapter.OneColumnHolder target, View source) {
    this.target = target;

    // The quoted field text only labels the error ButterKnife raises when the id is absent or the
    // view has another type.
    target.mOneColumnIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_icon, "field 'mOneColumnIcon'", ImageView.class);
    target.mOneColumnText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_text, "field 'mOneColumnText'", TextView.class);
    target.mOneColumnPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_price, "field 'mOneColumnPrice'", TextView.class);
    target.mOneColumnNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_num, "field 'mOneColumnNum'", TextView.class);
    // This button's id comes straight from R, unlike the other lookups, which use AppResources.
    target.mSpellListBtn = Utils.findRequiredViewAsType(source, R.id.spell_list_btn, "field 'mSpellListBtn'", Button.class);
    target.mOneColumnRoundImageOne = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_round_image_one, "field 'mOneColumnRoundImageOne'", RoundImageView.class);
    target.mOneColumnRoundImageTwo = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_round_image_two, "field 'mOneColumnRoundImageTwo'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneColumnAdapter.OneColumnHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOneColumnIcon = null;
    target.mOneColumnText = null;
    target.mOneColumnPrice = null;
    target.mOneColumnNum = null;
    target.mSpellListBtn = null;
    target.mOneColumnRoundImageOne = null;
    target.mOneColumnRoundImageTwo = null;
  }
}
