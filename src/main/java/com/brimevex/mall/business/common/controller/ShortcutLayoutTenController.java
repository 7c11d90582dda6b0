/*
 * Renders a brick's shortcut items as a horizontally paged grid with dot indicators, ten items per
 * page. bind gets a ShortcutConfModel either directly from the brick's targetModel or by turning
 * its conf map into JSON and parsing that. initViewPager then splits the items into pages and
 * binds each page with its own ShortcutLayoutTextController into a ShortcutLayoutAvg. It hands
 * those views to the pager adapter and builds the indicator dots. totalPageList, filled during the
 * split, and imageViews, filled by initIndicatorLayout, are read later by reportData and the
 * page-change listener, so both are rebuilt before the first report.
 */
package com.brimevex.mall.business.common.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.adapter.ShortcutSlidePagerAdapter;
import com.brimevex.mall.business.common.model.BrickTDataItem;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.ShortCutSlideLayout;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个近乎业务Controller
 * 带分页的功能
 */
public class ShortcutLayoutTenController extends BaseBinder<ShortCutSlideLayout, BrickResponse.Brick> {

    private ShortcutConfModel confModel;
    private BrickResponse.Brick model;
    /**
     * Items per page; half of it (5) is also the cut-off for the one-row pager height.
     */
    private final int PAGE_SIZE = 10;
    private ShortcutSlidePagerAdapter shortcutSlidePagerAdapter;
    /**
     * Horizontal margin, 3dp converted to pixels, put on both sides of every indicator dot.
     */
    private int distance = DisplayUtils.dpToPxDefault(3.0F);
    private int selectIndicator = AppResources.DrawableRes2.ic_indicator_select;
    private int unselectedIndicator = AppResources.DrawableRes2.ic_indicator_unselect;
    /**
     * One dot per page, created only when there is more than one page; the page-change listener
     * indexes into it by page position.
     */
    private ImageView[] imageViews;
    /**
     * Page index to the items shown on that page, keyed 0 to pageCount-1; reportData relies on the
     * keys running from 0 without gaps, so that size() bounds the index.
     */
    private HashMap<Integer, ArrayList<ShortcutConfModel.Item>> totalPageList = new HashMap<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(final ShortCutSlideLayout view, final BrickResponse.Brick model) {
        if (view == null || model == null) return;
        // A prebuilt model is used directly; otherwise the raw conf map is serialised to a JSON
        // string and parsed into the model.
        if (model.targetModel instanceof ShortcutConfModel) {
            confModel = (ShortcutConfModel) model.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = model.conf;
            // No conf at all means nothing to show, so the view is left untouched.
            if (CollectionUtils.isEmpty(conf)) return;
            try {
                confModel = JsonUtils.parseJsonSafely(new JSONObject(conf).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Without items the binder returns before touching the view, so the pager keeps whatever
        // it showed before.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            return;
        }
        this.model = model;
        // Cleared first so that pages from an earlier, longer item list cannot survive into
        // reportData after the new split.
        totalPageList.clear();
        if (CollectionUtils.isEmpty(confModel.items)) {
            view.getView().setVisibility(View.GONE);
        } else {
            view.getView().setVisibility(View.VISIBLE);
            initViewPager(view.getViewPager(), view.getIndicatorLay(), confModel, page, model.posid);
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        view.getViewPager().setOffscreenPageLimit(1);
        // The listener is attached only after this call, so page 0 is reported explicitly here
        // rather than through onPageSelected.
        view.getViewPager().setCurrentItem(0);
        reportData(0, view);
        view.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Marks the selected dot and clears every other one; the selected dot is set on
                // each pass but never cleared, because the i != i1 test excludes it.
                for (int i1 = 0; i1 < imageViews.length; i1++) {
                    imageViews[i].setImageResource(selectIndicator);
                    if (i != i1) {
                        imageViews[i1].setImageResource(unselectedIndicator);
                    }
                }
                // Exposure reports follow the visible page, so each page's items are reported when
                // it is selected.
                reportData(i, view);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void reportData(int index, View view) {
        // An index outside the split pages, or no pages at all, reports nothing.
        if (CollectionUtils.isEmpty(totalPageList) || index >= totalPageList.size())
            return;
        List<ShortcutConfModel.Item> itemList = totalPageList.get(index);
        int postId = index + 1;
        // Page names are one-based: for posid P, page index 1 is reported as P.2, matching the
        // posid given to that page's inner binder.
        String pageName = "" + model.posid + "." + postId;
        int itemSize = itemList.size();
        for (int i = 0; i < itemSize; i++) {
            // Each item is reported as a BrickTDataItem and is also bound to the whole slide view
            // for exposure tracking.
            BrickTDataItem item = itemList.get(i);
            ResImp resImp = ResImpFactory.fromBrickItem(pageName, item);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);
        }
    }


    private void initViewPager(ViewPager viewPager, LinearLayout linearLayout, ShortcutConfModel model, PageReporter pageReporter, String posId) {
        // Stores the reporter in the inherited page field so that the per-page binders below
        // receive it through setPage.
        page = pageReporter;
        //将原数据按10个一页的格式进行切割
        int pageViewCount = (int) Math.ceil((double) model.items.size() / PAGE_SIZE);
        // ceil(items / 10) pages: 23 items give 3 pages, 10 give 1, and 11 give 2.
        int total = model.items.size();
        //判断一行是否放的下
        boolean isOneLine = model.items.size() <= PAGE_SIZE / 2;
        //按行数设置高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Height depends only on the total count. Up to 5 items use one 68dp row; more use 130dp
        // for two rows, even when spread over several pages. For example, 4 items give 68dp and 7
        // give 130dp.
        if (isOneLine) {
            params.height = DisplayUtils.dpToPxDefault(68.0F);
            viewPager.setLayoutParams(params);
        } else {
            params.height = DisplayUtils.dpToPxDefault(130.0F);
            viewPager.setLayoutParams(params);
        }
        List<View> viewList = new ArrayList<>();
        for (
                int i = 0; i < pageViewCount; i++) {
            int postId = i + 1;
            String pageTName = "";
            pageTName = posId + ".";
            pageTName += postId;
            ArrayList<ShortcutConfModel.Item> itemArrayList = new ArrayList<>();
            // End index for page postId: with 23 items the pages end at 10, 20 and then 23; with
            // fewer than 10 items the only page ends at total.
            int endIndex;
            //判断是否是最后页,计算出末尾位置
            if (total >= PAGE_SIZE && postId * PAGE_SIZE <= total) {
                endIndex = postId * PAGE_SIZE;
            } else {
                endIndex = total;
            }
            // Start is i * 10, so the range from startIndex up to endIndex stays within the list.
            int startIndex = i * PAGE_SIZE;
            for (int j = startIndex; j < endIndex; j++) {
                itemArrayList.add(model.items.get(j));
            }
            // Recorded for reportData before the page view is built.
            totalPageList.put(i, itemArrayList);
            ShortcutLayoutAvg view1 = ShortcutLayoutAvg.
                    newInstance(viewPager.getContext());
            // Each page gets a fresh binder and a synthetic brick whose posid is posId.N and whose
            // targetModel already holds the page's items, so the inner bind skips JSON parsing.
            ShortcutLayoutTextController viewController = new ShortcutLayoutTextController();
            BrickResponse.Brick brickResponse = new BrickResponse.Brick();
            brickResponse.posid = pageTName;
            ShortcutConfModel shortcutConfModel = new ShortcutConfModel();
            shortcutConfModel.items = itemArrayList;
            brickResponse.targetModel = shortcutConfModel;
            // setPage comes before bind because the inner binder hands page to its adapter during
            // bind.
            viewController.setPage(page);
            viewController.bind(view1, brickResponse);
            viewList.add(view1);
        }

        // The adapter is created once and reused across binds; only its view list is replaced.
        if (shortcutSlidePagerAdapter == null) {
            shortcutSlidePagerAdapter = new ShortcutSlidePagerAdapter();
        }
        shortcutSlidePagerAdapter.setmViewList(viewList);
        viewPager.setAdapter(shortcutSlidePagerAdapter);
        initIndicatorLayout(viewPager.getContext(), pageViewCount, linearLayout);
    }

    private void initIndicatorLayout(Context context, int pageViewCount, LinearLayout linearLayout) {
        // Old dots are removed each time so that rebinding does not append a second set.
        linearLayout.removeAllViews();
        // A single page needs no indicator, and imageViews is then not rebuilt.
        if (pageViewCount <= 1) {
            linearLayout.setVisibility(View.GONE);
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        imageViews = new ImageView[pageViewCount];
        for (int i = 0; i < pageViewCount; i++) {
            ImageView imageView = new ImageView(context);
            imageViews[i] = imageView;
            // Dot 0 starts selected, matching setCurrentItem(0) in bind.
            if (i == 0) {
                imageView.setImageResource(selectIndicator);
            } else {
                imageView.setImageResource(unselectedIndicator);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(distance, 0, distance, 0);
            linearLayout.addView(imageView, layoutParams);
        }
    }

}
