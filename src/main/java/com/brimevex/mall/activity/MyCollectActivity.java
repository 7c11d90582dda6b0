/*
 * Shows the collection pages in a ViewPager under a MagicIndicator tab strip, with the page count
 * and titles taken from CollectPagerAdapter. The activity also acts as a PVContainer: page
 * reporting calls go to a PageRefTracker that records the current child page. For the referring
 * page it falls back to BaseActivity's answer when the tracker has none. An intent extra keyed by
 * the class's string form and set to TYPE.shop opens the second tab at start.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.adapter.CollectPagerAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.SlidingTextView;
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

public class MyCollectActivity extends BaseActivity implements PVContainer {

    @BindView(2131428097)
    MagicIndicator magicIndicator;

    @BindView(2131429115)
    ViewPager mViewPager;

    @BindView(2131428787)
    RelativeLayout top_tab_layout;

    @BindView(2131429109)
    View line1;
    /**
     * Tracks the current and previous child pages, and answers the PVContainer calls below.
     */
    PageRefTracker pageTracker = new PageRefTracker(this);

    @Override
    public PageReporter getCurrentPage() {
        return pageTracker.getCurrentPage();
    }

    @Override
    public void updateCurrentPage(PageReporter pageReporter) {
        pageTracker.setCurrentPage(pageReporter);
    }

    @Override
    public PageInfo getPageInfo() {
        return pageTracker.getCurrentPageInfo();
    }

    @Override
    public PageInfo getRefPageInfo() {
        // The tracker's last page is used as the referrer when there is one; otherwise the
        // activity's own referrer is used.
        PageInfo refPageInfo = pageTracker.getLastPageInfo();
        if (refPageInfo != null) {
            return refPageInfo;
        } else {
            return super.getRefPageInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_my_collect);
        // Binds views from the layout set just before, so it must come after setContentView.
        ButterKnife.bind(this);
        initPager();
        initTitleBar();
    }

    private void initPager() {
        final CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so with three or fewer pages none
        // is rebuilt while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width in equal shares rather than letting
        // the strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(-5);
        commonNavigator.setRightPadding(-5);

        commonNavigator.setTitlesAndIndicatorLeftPadding(0);
        commonNavigator.setTitlesAndIndicatorRightPadding(0);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count always matches the pager's page count, since both come from the
                // same adapter.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab title is a SlidingTextView, held as SimplePagerTitleView.
                SimplePagerTitleView simplePagerTitleView = new SlidingTextView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(AppResources.ColorRes.main_bottom_def));
                simplePagerTitleView.setSelectedColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a title only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 50 dp width set below, whatever
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The underline's start edge speeds up and its end edge slows down, so it
                // stretches and shrinks as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2));
                indicator.setColors(getResources().getColor(AppResources.ColorRes.app_main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding sends the pager's scroll and selection events to the indicator, keeping the tab
        // highlight in step with swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        if (getIntent().getSerializableExtra(MyCollectActivity.class.toString()) != null
                && getIntent().getSerializableExtra(MyCollectActivity.class.toString()) == TYPE.shop) { // 来自店铺
            mViewPager.setCurrentItem(1);
        }

        adjustLineMargin();
    }

    private void adjustLineMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line1.getLayoutParams();
        // Places the divider at half the screen width, for example 540 px on a 1080 px wide
        // screen.
        layoutParams.leftMargin = DisplayUtils.getScreenWidth(MyCollectActivity.this) / 2;
        line1.setLayoutParams(layoutParams);
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        // The title comes from the activity's own title.
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));

        magicIndicator.setBackgroundColor(getResources().getColor(AppResources.ColorRes.white));
    }

    /**
     * Values passed as the intent extra; only shop is checked in this activity.
     */
    public enum TYPE {
        shop, goods, history;
    }

    /**
     * Every callback is empty, so page changes have no effect beyond the ViewPager and its
     * indicator binding.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
