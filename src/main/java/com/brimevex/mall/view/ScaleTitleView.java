/*
 * Pager title that scales and recolors as the indicator scrolls. The entering tab grows from
 * minScale to 1 and the leaving tab shrinks from 1 to minScale, both in step with the scroll
 * percent. The color flips at the halfway point instead of blending, and when leftIconEnabled is
 * set, a left icon follows the same flip.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {

  private float minScale = 0.5f;
  private boolean leftIconEnabled = false;

  public ScaleTitleView(Context context) {
    super(context);
  }

  @Override
  public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    super.onEnter(index, totalCount, percent, leftToRight);
    // Linear scale, for example with minScale 0.5: percent 0 gives 0.5, 0.4 gives 0.7, and 1 gives
    // full size 1.0.
    setScaleX(minScale + (1.0f - minScale) * percent);
    setScaleY(minScale + (1.0f - minScale) * percent);

    // Replaces the gradual color set by super.onEnter with a hard switch at 50%.
    if (percent >= 0.5f) {
      setTextColor(selectedColor);
      if (leftIconEnabled) {
        setShowLeftIcon(true);
      }
    } else {
      setTextColor(normalColor);
      if (leftIconEnabled) {
        setShowLeftIcon(false);
      }
    }
  }

  @Override
  public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
    super.onLeave(index, totalCount, percent, leftToRight);

    // Mirror of onEnter: with minScale 0.5, percent 0 keeps 1.0, 0.4 gives 0.8, and 1 gives 0.5.
    setScaleX(1.0f + (minScale - 1.0f) * percent);
    setScaleY(1.0f + (minScale - 1.0f) * percent);

    if (percent >= 0.5f) {
      setTextColor(normalColor);
      if (leftIconEnabled) {
        setShowLeftIcon(false);
      }
    } else {
      setTextColor(selectedColor);
      if (leftIconEnabled) {
        setShowLeftIcon(true);
      }
    }
  }

  private void setShowLeftIcon(boolean isShow) {
    if (isShow) {
      Drawable drawable = getResources().getDrawable(AppResources.DrawableRes3.ic_xiong);
      // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
      // width and height.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      setCompoundDrawables(drawable, null, null, null);
      setCompoundDrawablePadding(DisplayUtils.dpToPxRounded(3));
    } else {
      setCompoundDrawables(null, null, null, null);
      setCompoundDrawablePadding(0);
    }
  }

  public float getMinScale() {
    return minScale;
  }

  public void setMinScale(float minScale) {
    this.minScale = minScale;
  }

}
