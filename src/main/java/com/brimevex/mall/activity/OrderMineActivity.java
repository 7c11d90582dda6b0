/*
 * Shows the user's orders as five swipeable tabs, with a tab strip kept in step with a ViewPager,
 * a search button in the title bar and page-view reporting. onCreate binds the views first, then
 * builds the title bar, the pager with its tab strip and the floating-helper service in that
 * order. The tab to open first comes from an int intent extra keyed by ExtraCode.pagerIndex. Each
 * page change posts a StaggeredGridItemController.HideEvent on the default EventBus. The
 * PVContainer methods delegate to one PageRefTracker, and the search button passes that tracker's
 * page info to the next screen.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.adapter.OrderPagerAdapter;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.host.EventTracker;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.view.SlidingTextView;
import com.report.MTActivityEvent;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageRefTracker;
import com.report.PageReporter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */

public class OrderMineActivity extends BaseActivity implements PVContainer {
    /**
     * Intent extra keys; the constant's name(), "pagerIndex", is the key that initViewPager reads
     * for the starting tab.
     */
    public enum ExtraCode {
        pagerIndex
    }

    /**
     * Tab labels in display order; the navigator adapter's getCount and getTitleView read this
     * array, so its length sets how many tabs the strip shows.
     */
    private String tabTitles[] = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};

    @BindView(AppResources.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(AppResources.id.view_pager)
    ViewPager mViewPager;
    OrderPagerAdapter pagerAdapter;
    /**
     * 悬浮助手管理
     */
    EventTracker floatManager;

    /**
     * Built with this activity and backs all four PVContainer methods at the end of the class.
     */
    PageRefTracker pageTracker = new PageRefTracker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_order_mine);
        setEnterSwichLayout();
        // Must run after setContentView, because the views it injects exist only once the layout
        // is set; the init calls that follow use those views.
        ButterKnife.bind(this);
        initTitleBar();
        initViewPager();
        initFloatManager();
        spController.reportPageEvent(this, "my_order", MTActivityEvent.STOP, null, true, 0L);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        // Appending "" turns the activity title into a String for the title view.
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getIbtnRight().setImageResource(AppResources.mipmap.ic_order_search);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));
        mTitleBarView.getIbtnRight().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the order search screen and hands over this screen's page info from the
                // tracker, so the next page can report where it came from.
                Router2.forPath("search_order").withPageInfo(getPageInfo()).navigate(v.getContext());
            }
        });

    }

    protected void initViewPager() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setReportContainer(this);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive instead of destroying and
        // rebuilding them on every swipe.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        magicIndicator.setBackgroundColor(getResources().getColor(AppResources.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setTitlesAndIndicatorRightPadding(30);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null title array by reporting zero tabs.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SlidingTextView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(AppResources.color.c_202020));
                simplePagerTitleView.setSelectedColor(getResources().getColor(AppResources.color.app_main_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab's own fixed position, so tapping tab 2 always selects
                        // pager page 2.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(AppResources.color.app_main_color));
                return indicator;
            }
        });
        // The navigator must be set before ViewPagerHelper.bind, so the indicator can follow the
        // pager's scroll and selection events.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        int index = getIntent().getIntExtra(ExtraCode.pagerIndex.name(), 0);
        // Runs after the bind so the tab strip marks the starting tab; without the extra it opens
        // tab 0, and ViewPager clamps an out-of-range index to its page count.
        mViewPager.setCurrentItem(index);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Posted on each page selection; anything subscribed to the default EventBus for
            // HideEvent receives it.
            EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
        }
    }

    private void initFloatManager() {
        // Assumes the Application implements ServiceLocator; the cast throws otherwise. A null
        // service disables tracking, and onDestroy skips flush.
        floatManager = (EventTracker) ((ServiceLocator) getApplication()).getService(this, "ACTIVITY_FLOAT_MANAGER");
        if (floatManager == null) return;
        floatManager.attachActivity(this);
        floatManager.attachReporter(this);
        floatManager.track("my_order", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(floatManager!=null){
            floatManager.flush();
        }
    }

    @Override
    public PageReporter getCurrentPage() {
        return  pageTracker.getCurrentPage();
    }

    @Override
    public void updateCurrentPage(PageReporter newPage) {
         pageTracker.updateCurrentPage(newPage);
    }

    @Override
    public PageInfo getPageInfo() {
        return  pageTracker.getPageInfo();
    }

    @Override
    public PageInfo getRefPageInfo() {
        PageInfo ref =  pageTracker.getRefPageInfo();
        // Uses the tracker's referring page when it has one and falls back to the base activity's
        // value only when it returns null.
        if(ref!=null)
            return ref;
        return super.getRefPageInfo();
    }
}
