/*
 * Wires twenty of SearchListFragment's fields from the inflated layout: the title bar, search box,
 * sort and filter controls, prompt, back-to-top button, refresh layout and result list. Six of
 * those views also get debounced click listeners that call the fragment's matching click methods.
 * The binding keeps its own reference to each of the six so unbind can remove the listeners. Field
 * names do not always follow the ids: sort_layout feeds mPriceLayout and sort_title feeds
 * mTvPrice.
 */
package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SearchListFragment target;

  /**
   * These six references are kept only so unbind can detach the click listeners.
   */
  private View comprehensiveView;
  private View salesVolumeView;
  private View sortLayoutView;
  private View backTopView;
  private View salesClassifyView;
  private View sortTagParentLayoutView;

  @UiThread
  public SearchListFragment_ViewBinding(final SearchListFragment target, View source) {
    this.target = target;

    // view is reused for each id, so every lookup, cast and error message refers to the id just
    // assigned.
    int view;
    View clickView;

    // Fields without a click handler are filled by findRequiredViewAsType, which finds and casts
    // in one call.
    view = AppResources.ViewIds.title_bar_layout;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source,view,"field 'mTitleBarLayout'", LinearLayout.class);

    view = AppResources.ViewIds.title_btn_left;
    target.mBtnLeft = Utils.findRequiredViewAsType(source,view,"field 'mBtnLeft'", ImageButton.class);

    view = AppResources.ViewIds.current_layout;
    target.mSearchLayout = Utils.findRequiredViewAsType(source,view,"field 'mSearchLayout'", RelativeLayout.class);

    view = AppResources.ViewIds.search_text;
    // The search box field is typed as a plain TextView, so any TextView subclass in the layout
    // satisfies the cast.
    target.mEtSearch = Utils.findRequiredViewAsType(source,view,"field 'mEtSearch'", TextView.class);

    view = AppResources.ViewIds.search_del_btn;
    target.mBtnDelete = Utils.findRequiredViewAsType(source,view,"field 'mBtnDelete'", Button.class);

    view = AppResources.ViewIds.comprehensive;
    // A view that is both a field and a click source is looked up once. findRequiredView checks
    // that it is present, castView checks its type, and the same instance gets the listener. The
    // description string names both uses and appears in any error text.
    clickView = Utils.findRequiredView(source,view,"field 'mTvSort' and method 'clickComprehensive'");
    target.mTvSort = Utils.castView(clickView,view,"field 'mTvSort'", TextView.class);
    comprehensiveView = clickView;
    comprehensiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComprehensive(v);
      }
    });

    view = AppResources.ViewIds.sales_volume;
    clickView = Utils.findRequiredView(source,view,"field 'mTvSales' and method 'clicksalesVolume'");
    target.mTvSales = Utils.castView(clickView,view,"field 'mTvSales'", TextView.class);
    salesVolumeView = clickView;
    salesVolumeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicksalesVolume(v);
      }
    });

    view = AppResources.ViewIds.sort_layout;
    clickView = Utils.findRequiredView(source,view,"field 'mPriceLayout' and method 'clickSortLayout'");
    target.mPriceLayout = Utils.castView(clickView,view,"field 'mPriceLayout'", LinearLayout.class);
    sortLayoutView = clickView;
    sortLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSortLayout(v);
      }
    });

    view = AppResources.ViewIds.search_prompt_tv;
    target.mTvPrompt = Utils.findRequiredViewAsType(source,view,"field 'mTvPrompt'", TextView.class);

    view = AppResources.ViewIds.sort_title;
    target.mTvPrice = Utils.findRequiredViewAsType(source,view,"field 'mTvPrice'", TextView.class);

    view = AppResources.ViewIds.back_top;
    clickView = Utils.findRequiredView(source,view,"field 'mBackTop' and method 'clickBackTop'");
    target.mBackTop = Utils.castView(clickView,view,"field 'mBackTop'", TextView.class);
    backTopView = clickView;
    backTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackTop(v);
      }
    });

    view = AppResources.ViewIds.sales_classify;
    clickView = Utils.findRequiredView(source,view,"field 'mClassifyView' and method 'clickSalesClassify'");
    target.mClassifyView = Utils.castView(clickView,view,"field 'mClassifyView'", TextView.class);
    salesClassifyView = clickView;
    salesClassifyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSalesClassify(v);
      }
    });

    view = AppResources.ViewIds.search_sort_rv;
    target.mClassifyTagRview = Utils.findRequiredViewAsType(source,view,"field 'mClassifyTagRview'", RecyclerView.class);

    view = AppResources.ViewIds.search_sort_fl;
    // mSortTagParentLayout takes its own clicks, separate from mClassifyTagRview bound just above.
    clickView = Utils.findRequiredView(source,view,"field 'mSortTagParentLayout' and method 'clickSalesTagParentLayout'");
    target.mSortTagParentLayout = Utils.castView(clickView,view,"field 'mSortTagParentLayout'", FrameLayout.class);
    sortTagParentLayoutView = clickView;
    sortTagParentLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSalesTagParentLayout(v);
      }
    });

    view = AppResources.ViewIds.search_prompt_layout;
    target.mPromptLayout = Utils.findRequiredViewAsType(source,view,"field 'mPromptLayout'", LinearLayout.class);

    view = AppResources.ViewIds.search_sort_layout;
    target.mSortLayout = Utils.findRequiredViewAsType(source,view,"field 'mSortLayout'", LinearLayout.class);

    // sort_up and sort_down keep the ids as field names; they are image views with no listener
    // here.
    view = AppResources.ViewIds.sort_up;
    target.sort_up = Utils.findRequiredViewAsType(source,view,"field 'sort_up'", ImageView.class);

    view = AppResources.ViewIds.sort_down;
    target.sort_down = Utils.findRequiredViewAsType(source,view,"field 'sort_down'", ImageView.class);

    view = AppResources.ViewIds.refreshLayout;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source,view,"field 'mRefreshLayout'", SmartRefreshLayout.class);

    view = AppResources.ViewIds.search_result_recycerView;
    target.mRecyclerView = Utils.findRequiredViewAsType(source,view,"field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are nulled so the fragment holds no bound views after unbind.
    target.mTitleBarLayout = null;
    target.mBtnLeft = null;
    target.mSearchLayout = null;
    target.mEtSearch = null;
    target.mBtnDelete = null;
    target.mTvSort = null;
    target.mTvSales = null;
    target.mPriceLayout = null;
    target.mTvPrompt = null;
    target.mTvPrice = null;
    target.mBackTop = null;
    target.mClassifyView = null;
    target.mClassifyTagRview = null;
    target.mSortTagParentLayout = null;
    target.mPromptLayout = null;
    target.mSortLayout = null;
    target.sort_up = null;
    target.sort_down = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are removed from the six click views before the references are dropped, so a later
    // click cannot call into the fragment.
    comprehensiveView.setOnClickListener(null);
    comprehensiveView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    sortLayoutView.setOnClickListener(null);
    sortLayoutView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    salesClassifyView.setOnClickListener(null);
    salesClassifyView = null;
    sortTagParentLayoutView.setOnClickListener(null);
    sortTagParentLayoutView = null;
  }
}
