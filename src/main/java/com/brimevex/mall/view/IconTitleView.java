/*
 * Pager title for a magic-indicator tab bar that switches between two fixed styles on selection
 * instead of animating while scrolling. Selected shows a left icon, 17sp bold text and
 * selectedColor; deselected removes the icon and uses 15sp normal text with normalColor.
 * onSelected and onDeselected both go through setStatus, which calls updateStyle only when the
 * state really changes, while onEnter and onLeave do nothing. getTarget lazily builds one Glide
 * ViewTarget whose loaded drawable becomes this view's background.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class IconTitleView extends SimplePagerTitleView {

  /**
   * Icon drawn left of the text while selected; if it is still null at that point, a default
   * resource is loaded and kept here.
   */
  private Drawable leftDrawable;
  private boolean selected = false;
  /**
   * Built once and reused, so every Glide request into this view shares the same target.
   */
  private ViewTarget<IconTitleView, Drawable> target;

  public IconTitleView(Context context) {
    super(context);
  }

  public ViewTarget<IconTitleView, Drawable> getTarget() {

    if (target == null) {
      target = new ViewTarget(this) {
        @Override
        public void onResourceReady(@NonNull Object resource,
            @Nullable Transition transition) {
          applyBackground((Drawable) resource,transition);
        }

        public void applyBackground(@NonNull Drawable resource,
            @Nullable Transition<? super Drawable> transition) {
          ((IconTitleView) getView()).setBackground(resource);
        }
      };
    }
    return target;
  }

  public void setLeftDrawable(Drawable drawable) {
    leftDrawable = drawable;
  }

  @Override
  public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
  }

  @Override
  public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
  }

  @Override
  public void onSelected(int index, int totalCount) {
    setStatus(true);
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    setStatus(false);
  }

  public void updateStyle() {
    if (selected) {
      if (leftDrawable == null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // The getDrawable overload that takes a theme exists from Lollipop on; older devices use
          // the one-argument form.
          leftDrawable = getResources().getDrawable(AppResources.DrawableRes3.ic_bear, null);
        } else {
          leftDrawable = getResources().getDrawable(AppResources.DrawableRes3.ic_bear);
        }
      }

      // Bounds run from 1.5dp to 14dp vertically and 0 to 14dp horizontally, so the icon is 14dp
      // wide and 12.5dp tall.
      leftDrawable.setBounds(0, DisplayUtils.dpToPxRounded(1.5f), DisplayUtils.dpToPxRounded(14), DisplayUtils.dpToPxRounded(14));
      setCompoundDrawablePadding(DisplayUtils.dpToPxRounded(3));
      setCompoundDrawables(leftDrawable, null, null, null);

      setTextSize(17);
      setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      setTextColor(selectedColor);
    } else {
      setCompoundDrawables(null, null, null, null);
      setCompoundDrawablePadding(0);
      setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      setTextSize(15);
      setTextColor(normalColor);
    }
  }

  private void setStatus(boolean status) {
    // The early return avoids redoing the drawable, typeface and color work when the indicator
    // reports the same state again.
    if (this.selected == status) {
      return;
    }
    this.selected = status;
    updateStyle();
  }
}
