/*
 * Dialog with two swipeable tabs, one listing orders and one listing recently browsed goods, with
 * a tab strip above a ViewPager. initView sets up the pager adapter and builds the tab titles and
 * underline indicator from that same adapter. It then binds the strip to the pager so swipes and
 * title taps stay in step. Each child page gets this dialog's own arguments. A row tap in either
 * child dismisses the dialog first, then passes the chosen order or goods to the listener the host
 * registered. onResume selects the tab named in the arguments.
 */
package com.brimevex.mall.im.dialog.imdialogfrgt;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.im.dialog.BaseDialogFragment;
import com.brimevex.mall.im.dialog.HistoryOnItemClickListener;
import com.brimevex.mall.im.dialog.OrderOnItemClickListener;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.view.SlidingTextView;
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

public class IMDialogFragment extends BaseDialogFragment {

    MagicIndicator indicator;
    ViewPager viewPager;
    private OrderOnItemClickListener orderOnItemClickListener;
    private HistoryOnItemClickListener historyOnItemClickListener;
    /**
     * Copied into OrderFragment when the pager creates that page, so setPage must be called before
     * then; a later call does not reach a page that already exists.
     */
    private PageReporter ipvPage;
    private static final String TAG = "IMDialogFragment";
    private static final boolean debug = false;
    /**
     * These values match the positions handled in PagerAdapter.getItem: 0 is the order page, 1 the
     * history page.
     */
    public static final int TAB_ORDER = 0;
    public static final int TAB_HISTORY = 1;
    /**
     * Argument key read in onResume; its value is expected to be TAB_ORDER or TAB_HISTORY.
     */
    public static final String selectedTab = "selectedTab";

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.fragment_im;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        indicator = (MagicIndicator) contentView.findViewById(AppResources.IdRes2.indicator);
        viewPager = (ViewPager) contentView.findViewById(AppResources.IdRes2.viewPager);

        contentView.findViewById(AppResources.IdRes2.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Uses the child fragment manager, so this dialog owns the tab pages.
        PagerAdapter mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the width of the strip instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(-5);
        commonNavigator.setRightPadding(-5);
        commonNavigator.setTitlesAndIndicatorLeftPadding(0);
        commonNavigator.setTitlesAndIndicatorRightPadding(0);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count and texts come from the pager adapter, so the strip and the
                // pages always have the same number of entries.
                return mPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SlidingTextView(context);
                simplePagerTitleView.setText(mPagerAdapter.getPageTitle(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(AppResources.ColorRes.main_bottom_def));
                simplePagerTitleView.setSelectedColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and the binding made below carries that
                        // change to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 50 dp width set below, with a 2 dp
                // height and corner radius, rather than matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(AppResources.ColorRes.app_main_color));
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the strip follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tab from the arguments is selected again each time the
        // dialog comes back; it defaults to the order tab (0) when the key is absent.
        int position = getArguments().getInt(selectedTab, 0);
        viewPager.setCurrentItem(position);
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles in page order, one for orders and one for browsing history; getCount returns this
         * array's length, 2, which keeps the pager on positions 0 and 1.
         */
        private String[] Title = {"发送订单", "最近浏览"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 create a page; any other position returns null, which the
            // count of 2 never requests.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new OrderFragment();
                    OrderFragment orderFragment = (OrderFragment) fragment;
                    orderFragment.setPage(ipvPage);
                    orderFragment.setOnItemClickListener(new OrderOnItemClickListener() {
                        @Override
                        public void onItemClick(OrderListResponse.Item order) {
                            // Dismisses before forwarding, so the dialog closes even when no host
                            // listener was set; the listener field is read at tap time, so it may
                            // be set after the page exists.
                            dismiss();
                            if (orderOnItemClickListener != null) {
                                orderOnItemClickListener.onItemClick(order);
                            }
                        }
                    });
                    // Both children receive this dialog's own Bundle and read imId, mallId and
                    // mallNick from it.
                    fragment.setArguments(getArguments());
                    break;
                case 1:
                    fragment = new HistoryFragment();
                    HistoryFragment historyFragment = (HistoryFragment) fragment;
                    historyFragment.setOnItemClickListener(new HistoryOnItemClickListener() {

                        @Override
                        public void onItemClick(BaseGoodsEntity rowsBean) {
                            dismiss();
                            if (historyOnItemClickListener != null) {
                                historyOnItemClickListener.onItemClick(rowsBean);
                            }
                        }
                    });
                    fragment.setArguments(getArguments());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return Title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }
    }

    public void setOrderOnItemClickListener(OrderOnItemClickListener listener) {
        orderOnItemClickListener = listener;
    }

    public void setHistoryOnItemClickListener(HistoryOnItemClickListener listener) {
        historyOnItemClickListener = listener;
    }

    public void setPage(PageReporter page) {
        ipvPage = page;
    }

}
