/*
 * Binds the collect screen's views into MyCollectActivity. The constructor looks up four required
 * views under the given root and stores them in the activity's fields. unbind() clears those
 * fields and drops the activity reference, so a second unbind() on the same binding throws.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brimevex.mall.R;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds MyCollectActivity's views (its @BindView fields): the tab indicator and the pages.
 */
public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(final MyCollectActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.top_tab_layout = Utils.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'top_tab_layout'", RelativeLayout.class);
    // line1 is kept as a plain View, so no type check is made on it, unlike the three typed
    // lookups above.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mViewPager = null;
    target.top_tab_layout = null;
    target.line1 = null;
  }
}
