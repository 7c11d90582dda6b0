/*
 * Shows one category channel as swipeable tabs, with one content page per tab. onCreate binds the
 * views, reads a ClassifyDetailParam from the launching Intent, titles the bar with it and
 * requests the channel data. A successful response fills the shared items list with option
 * entries, optionally headed by the param itself. setupTabs then wires a ViewPager adapter and a
 * MagicIndicator navigator over that same list. Each page is a ClassifyDetailFrgt told which
 * channel id to load, either when the adapter creates page 0 or when a page is selected.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brimevex.mall.R;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.ClassifyDetailParam;
import com.brimevex.mall.entity.response.ClassifyDetailsListResponse;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.frgt.BaseFragment;
import com.brimevex.mall.frgt.ClassifyDetailFrgt;
import com.brimevex.mall.model.ClassifyDetailModel;
import com.brimevex.mall.view.TabTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 分类频道
 */

public class ClassifyDetailActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; binding throws if the layout has no view with this
     * id.
     */
    @BindView(R.id.content_pager) ViewPager mViewPager;

    @BindView(R.id.magic_indicator) MagicIndicator magicIndicator;

    private ClassifyPagerAdapter pagerAdapter;

    /**
     * getItem appends each page fragment it creates, so indices follow creation order;
     * onPageSelected looks a fragment up here by page position.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Tab models shared by the loader, the navigator adapter and the pager adapter; each entry is
     * either a ClassifyDetailParam or a ClassifyDetailsListResponse.Items.Opts, and every reader
     * tells them apart with instanceof.
     */
    List<Object> items = new ArrayList<>();

    /**
     * The channel this screen opened for: its name titles the bar, its chan id is sent with the
     * data request, and it may become the first tab.
     */
    private ClassifyDetailParam classifyParam;

    /**
     * Leaves classifyParam null when there is no Intent or no extra under classifyDetailParam; the
     * cast throws if the extra is another Serializable type.
     */
    private void readIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            classifyParam = (ClassifyDetailParam) intent.getSerializableExtra("classifyDetailParam");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_detail);
        setEnterSwichLayout();
        // Binding must follow setContentView so the ids exist, and readIntentParam must run before
        // initTitleBar and loadClassifyDetails, which both read classifyParam.
        ButterKnife.bind(this);
        readIntentParam();
        initTitleBar();
        loadClassifyDetails();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        // Set before any data arrives, so the later rename of classifyParam to 全部 does not change
        // this text.
        mTitleBarView.getTitleView().setText(classifyParam.getName());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
    }


    /**
     * Requests data for classifyParam's chan id, with 0 and "0" as the remaining arguments of
     * laodClassifyDetailDatas. Tabs are built only for a non-empty response whose code is 0 and
     * whose data and goods are non-null. onFailure does nothing, so a failed request leaves the
     * pager empty.
     */
    private void loadClassifyDetails() {
        ClassifyDetailModel.getInstance().laodClassifyDetailDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String responseString) {
                LogUtils.debug("加载分类频道数据道数据：" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    ClassifyDetailsListResponse response = new Gson().fromJson(responseString, ClassifyDetailsListResponse.class);
                    // Goods must be present even though the tabs are built from opts, not goods.
                    if (null != response && response.getCode() == 0 && response.getData() != null && response.getData().getGoods() != null) {
                        // Cleared before refilling so that a second successful response does not
                        // duplicate tabs.
                        items.clear();
                        if (response.getData().getOpts() != null && response.getData().getOpts().size() > 0) {
                            items.addAll(response.getData().getOpts());
                        }

                        if (items != null && items.size() >= 0) {
                            // A param marked whole becomes tab 0 ahead of the options. It is
                            // renamed 全部 only when options exist: three opts give [全部, o1, o2,
                            // o3], while no opts give a single tab that keeps the channel's own
                            // name.
                            if (classifyParam!=null && classifyParam.isWhole()) {
                                if(items.size()>0){
                                    classifyParam.setName("全部");
                                }
                                items.add(0, classifyParam);
                            }
                            // Passes the same list instance, so the adapter, the navigator and
                            // this field all see one list.
                            setupTabs(items);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        },classifyParam.getChan_id(),0,"0");
    }

    /**
     * 频道栏
     */
    protected void setupTabs(List<Object> tabs) {
        // A fresh adapter is created on each call, so a reload replaces the pager's whole page
        // set.
        pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);
        // With the limit equal to the tab count (for example 4 for four tabs), the ViewPager keeps
        // every page attached instead of tearing distant ones down.
        mViewPager.setOffscreenPageLimit(tabs.size());
        // Runs swipe-back toggling and channel loading on each page selection.
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the activity's items field rather than the tabs parameter; these are the
                // same list when setupTabs is called from the loader.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // EXACTLY mode draws the line at the fixed 30dp width set below, not at the width
                // of the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Different interpolators for the line's start and end make its two edges move at
                // different rates during a swipe.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.app_main_color));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new TabTitleView(context);
                // Labels the tab by entry type; an entry of neither type gets no text.
                if (items.get(index) instanceof ClassifyDetailParam) {
                    titleView.setText(((ClassifyDetailParam) items.get(index)).getName());
                } else if (items.get(index) instanceof ClassifyDetailsListResponse.Items.Opts) {
                    titleView.setText(((ClassifyDetailsListResponse.Items.Opts) items.get(index)).getName());
                }
                titleView.setNormalColor(getResources().getColor(R.color.app_text_color));
                titleView.setSelectedColor(getResources().getColor(R.color.app_main_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so a tap jumps straight to that tab's page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the pager's scrolling and selection to the indicator so the line and title colours
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Swipe-back is turned on at page 0 and off on every other page, so on later pages a
            // rightward swipe is left to the ViewPager.
            if (position == 0) {
                setSwipeBackEnable(true);
            } else {
                if (isSwipeBackEnable()) {
                    setSwipeBackEnable(false);
                }
            }
            // Both bounds are checked because fragments grows only as pages are created and can be
            // shorter than items.
            if (fragments != null && position < fragments.size() && items != null && position < items.size()) {
                BaseFragment fragment = fragments.get(position);
                if (fragment instanceof ClassifyDetailFrgt) {
                    ClassifyDetailFrgt classifyDetailFrgt = (ClassifyDetailFrgt) fragment;
                    if (items.get(position) instanceof ClassifyDetailParam) {
                        // A param's chan id is already a String; an option's numeric id is turned
                        // into one with + "" below.
                        classifyDetailFrgt.loadChannel(((ClassifyDetailParam) items.get(position)).getChan_id());
                    } else if (items.get(position) instanceof ClassifyDetailsListResponse.Items.Opts) {
                        classifyDetailFrgt.loadChannel(((ClassifyDetailsListResponse.Items.Opts) items.get(position)).getId() + "");
                    }
                }
            }
        }
    }

    private class ClassifyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount uses this list, while getItem and getPageTitle read the activity's items;
         * setupTabs passes the same list, so the two stay equal.
         */
        List<Object> items;
        private FragmentManager fragmentManager;

        public ClassifyPagerAdapter(FragmentManager fm, List<Object> tabs) {
            super(fm);
            this.fragmentManager = fm;
            this.items = tabs;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, otherwise its size.
            return (null != items && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {

            // Only page 0 loads its channel at creation; every other page gets its channel from
            // onPageSelected when it is selected.
            ClassifyDetailFrgt classifyDetailFrgt = new ClassifyDetailFrgt();
            if (position == 0) {
                if (ClassifyDetailActivity.this.items.get(position) instanceof ClassifyDetailParam) {
                    ClassifyDetailParam classifyDetailParam = (ClassifyDetailParam) ClassifyDetailActivity.this.items.get(position);
                    classifyDetailFrgt.loadChannel(classifyDetailParam.getChan_id());
                } else if (ClassifyDetailActivity.this.items.get(position) instanceof ClassifyDetailsListResponse.Items.Opts) {
                    ClassifyDetailsListResponse.Items.Opts opts = (ClassifyDetailsListResponse.Items.Opts) ClassifyDetailActivity.this.items.get(position);
                    classifyDetailFrgt.loadChannel(opts.getId() + "");
                }
            }
            // Appended on each creation; onPageSelected then finds it by page position.
            fragments.add(classifyDetailFrgt);
            return classifyDetailFrgt;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same type check as the navigator titles, and returns an empty title for any
            // other entry type.
            return ClassifyDetailActivity.this.items.get(position) instanceof ClassifyDetailParam ? ((ClassifyDetailParam) ClassifyDetailActivity.this.items.get(position)).getName() :
                    ClassifyDetailActivity.this.items.get(position) instanceof ClassifyDetailsListResponse.Items.Opts ? ((ClassifyDetailsListResponse.Items.Opts) ClassifyDetailActivity.this.items.get(position)).getName() : "";
        }
    }
}
