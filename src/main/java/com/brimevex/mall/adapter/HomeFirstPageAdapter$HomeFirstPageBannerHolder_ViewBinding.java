/*
 * Finds the five views of the home page header row (the banner carousel, the shortcut area's
 * container, its pager, its dot indicator and the single ad image) and assigns them to the banner
 * holder's fields. Unbind nulls the same five fields, and only once; a repeated call throws. The
 * holder's constructor relies on these fields being set as soon as binding returns, because it
 * sizes the container and gives the pager its adapter right after.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFirstPageAdapter$HomeFirstPageBannerHolder_ViewBinding implements Unbinder {
  private HomeFirstPageAdapter.HomeFirstPageBannerHolder target;

  @UiThread
  public HomeFirstPageAdapter$HomeFirstPageBannerHolder_ViewBinding(
      HomeFirstPageAdapter.HomeFirstPageBannerHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is not of the given
    // class, so a mismatched layout fails when the row is created.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_first_page_banner, "field 'mBanner'", Banner.class);
    target.home_first_page_nav_layout = Utils.findRequiredViewAsType(source, R.id.home_first_page_nav_layout, "field 'home_first_page_nav_layout'", RelativeLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.home_first_page_vp, "field 'mViewPage'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.home_first_single_activity_icon = Utils.findRequiredViewAsType(source, R.id.home_first_single_activity_icon, "field 'home_first_single_activity_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstPageAdapter.HomeFirstPageBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder first makes any later unbind hit the check above.
    this.target = null;

    target.mBanner = null;
    target.home_first_page_nav_layout = null;
    target.mViewPage = null;
    target.mIndicator = null;
    target.home_first_single_activity_icon = null;
  }
}
