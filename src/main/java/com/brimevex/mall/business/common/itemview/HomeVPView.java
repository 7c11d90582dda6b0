/*
 * Shows a horizontally swiped set of goods lists, one two-column staggered RecyclerView per
 * HomeVPModel.Data entry, inside a nested scrolling page. setData installs a new pager adapter,
 * and instantiateItem builds each page: it converts the page's wrappers into ItemModels with
 * convert, then stacks HomePageAdapter inside an ICardAdapterWrapper and a LoadMoreExpandWrapper.
 * MyOnLoadMoreListener fetches further batches with an offset/ctx cursor and appends them to the
 * page's list. Each page reports impressions through a PvPageDelegate, which holds them back until
 * MyPageChangeListener marks that page shown. setPrimaryItem tracks the current page's list, which
 * canScrollDown and the ScrollDispatcherLayout ancestor found on attach both use.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ScrollDispatcherLayout;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.common.response.GoodsListV2Response;
import com.brimevex.mall.business.common.response.HomeVPModel;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.business.home.request.HomeRequest;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.icard.FavCardInserter;
import com.brimevex.mall.icard.ICardAdapterWrapper;
import com.brimevex.mall.icard.ICardNameFormatter;
import com.brimevex.mall.icard.adapter.CustomCardProvider;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.RecyclerListCache;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;
import com.brimevex.mall.view.nested_recyclerview.NestedScrollChild;
import com.brimevex.mall.view.nested_recyclerview.ParentRecyclerView;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.brimevex.mall.webview.PageQueryParam;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

public class HomeVPView extends FrameLayout implements ViewProvider, NestedScrollChild {

    private final String tag = HomeVPView.class.getSimpleName();
    /**
     * The list of the current primary page, set in setPrimaryItem; canScrollDown, the
     * scroll-to-top on page change and the dispatcher layout all use it, and it stays null until a
     * page becomes primary.
     */
    private RecyclerView selectedRecyclerView;
    /**
     * Nearest ScrollDispatcherLayout ancestor, found on attach; stays null if there is none.
     */
    private ScrollDispatcherLayout dispatcherLayout;

    private MyViewPager viewPager;
    private PageReporter page;
    /**
     * Nearest ParentRecyclerView ancestor, found on attach; used only to check attachment before
     * the selected list is scrolled to the top.
     */
    private RecyclerView parentRecyclerView;
    /**
     * System touch slop in pixels; MyViewPager needs a horizontal move beyond this before it keeps
     * the parent from intercepting.
     */
    private int moveSlop;
    /**
     * Impression delegates keyed by page position, filled in instantiateItem; entries are never
     * removed, and a page built again at the same position overwrites its entry.
     */
    private HashMap<Integer, PvPageDelegate> pageDelegateMap = new HashMap<>();

    /**
     * Held weakly, so this view does not keep the wrapper reachable; setParent compares against it
     * to skip repeat calls.
     */
    private WeakReference<StickyTabRecyclerViewWrapper> stickyWrapperWeakReference;

    public HomeVPView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeVPView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeVPView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; the touch slop is read before the pager and its listener exist.
     */
    private void init() {
        moveSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        addViewPager();
    }

    /**
     * The pager fills this frame, has no overscroll effect and gets its one page change listener
     * here.
     */
    private void addViewPager() {
        viewPager = new MyViewPager(getContext());
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);
    }

    /**
     * @param page 页面信息提供者
     */
    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * 给一个父容器WeakReference引用
     *
     * @param wrapper wrapper
     */
    public void setParent(final StickyTabRecyclerViewWrapper wrapper) {
        // The same wrapper again returns at once, so the pager is not handed over twice and the
        // layout params are not rebuilt.
        if (stickyWrapperWeakReference != null && stickyWrapperWeakReference.get() == wrapper) {
            return;
        }
        stickyWrapperWeakReference = new WeakReference<>(wrapper);
        // Registers the pager with the sticky wrapper.
        if (stickyWrapperWeakReference.get() != null) {
            stickyWrapperWeakReference.get().setViewPagerItem(viewPager);
        }
        // Height comes from the wrapper's getRecommendVPHeight; width fills the parent.
        if(wrapper != null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getRecommendVPHeight()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Both ancestor lookups run again on every attach, so a move under new ancestors picks
        // them up; a field keeps its earlier value if no match is found this time.
        super.onAttachedToWindow();
        findParentRecyclerView();
        findDispatcherLayout();
    }

    private void findParentRecyclerView() {
        // Walks up from the direct parent; the first ParentRecyclerView found wins.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ParentRecyclerView) {
                parentRecyclerView = (ParentRecyclerView) parent;
                return;
            }
        }
    }

    private void findDispatcherLayout() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollDispatcherLayout) {
                dispatcherLayout = (ScrollDispatcherLayout) parent;
                return;
            }
        }
    }

    /**
     * Always reports that this view cannot scroll up.
     */
    public boolean canScrollUp() {
        return false;
    }

    @Override
    public boolean canScrollDown() {
        // Reports the scroll state of the current primary page's list; this is null before any
        // page becomes primary.
        return NestedRecyclerUtils.canScrollVertically(selectedRecyclerView);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Installs the pages for a list of nav entries; each entry becomes one page.
     */
    public void setData(List<HomeVPModel.Data> models) {

        if (viewPager == null) {
            addViewPager();
        }

        PagerAdapter adapter = viewPager.getAdapter();
        // The check is on reference, not content: the same non-empty list instance returns early
        // and keeps the pages and their scroll positions, while the same empty or null instance
        // still rebuilds.
        if (adapter instanceof MyViewPagerAdapter && ((MyViewPagerAdapter) adapter).getModels() == models) {
            if (!CollectionUtils.isEmpty(models)) {
                //一样的数据源，且非空
                return;
            }
        }

        // Keeps one page on each side of the current one alive; it is set only when there is data.
        if (!CollectionUtils.isEmpty(models)) {
            viewPager.setOffscreenPageLimit(1);
        }

        // A new adapter rebuilds every page; delegates from the old pages stay in pageDelegateMap
        // until a new page at the same position overwrites them.
        viewPager.setAdapter(new MyViewPagerAdapter(models, page));
        // Posted rather than called directly, so the jump to the first page runs on a later
        // main-loop pass, after setAdapter has returned.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * The pager's children are the page RecyclerViews built in instantiateItem; only those that
     * report they can still scroll are jumped back to position 0.
     */
    public void innerListScrollToTop() {
        if (viewPager == null) {
            return;
        }

        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View childAt = viewPager.getChildAt(i);
            if (childAt instanceof RecyclerView) {
                RecyclerView re = (RecyclerView) childAt;
                if(NestedRecyclerUtils.canScrollVertically(re)){
                    re.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Each page object is the page's own RecyclerView, so isViewFromObject compares by identity
     * and destroyItem removes that view.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        List<HomeVPModel.Data> models;
        PageReporter page;

        public List<HomeVPModel.Data> getModels() {
            return models;
        }

        public MyViewPagerAdapter(List<HomeVPModel.Data> models, PageReporter page) {
            this.models = models;
            this.page = page;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return CollectionUtils.isEmpty(models) ? 0 : models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Two vertical columns for every page; the decoration below decides whether an item is
            // a staggered grid cell.
            final StaggeredLayoutManagerWrapper layoutManager = new StaggeredLayoutManagerWrapper(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            final HomeVPModel.Data data = models.get(position);
            // list_style 1 selects one-line style: the decoration reports no item as a staggered
            // grid cell, and goods are turned into BrickConfModel.Item by processGoods.
            final boolean oneLineStyle = data.list_style == 1;
            recyclerView.addItemDecoration(new BaseStaggeredDecoration() {
                @Override
                public boolean isStaggeredGridItem(View view) {
                    return !oneLineStyle;
                }
            });
            // This list shadows the adapter's models field. It goes to HomePageAdapter.setData,
            // FavCardInserter and the load-more listener, and the listener appends later batches
            // to this same instance.
            final List<ItemModel> models = new ArrayList<>();
            // Counts goods items only (type 0); convert returns the updated count. For wrappers
            // [goods, img, goods] the goods get numbers 1 and 2 and the count ends at 2, so loaded
            // goods continue from 3.
            int goodsIndex= 0;
            for (GoodsListV2Response.ItemWrapper wrapper : data.goodsList) {
                // position + 1 is the 1-based nav index used in the card pos ids.
                Pair<ItemModel,Integer> convert = convert(wrapper, oneLineStyle, goodsIndex, data.value, position + 1, data.navName, page);
                goodsIndex = convert.second;
                if (convert.first != null) {
                    models.add(convert.first);
                }
            }


            // Page 0 is marked shown as soon as it is built; every other page starts hidden and
            // buffers impressions until onPageSelected marks it shown.
            PvPageDelegate delegatePage = new PvPageDelegate(page);
            if (position == 0) {
                delegatePage.setShownToUser(true);
            }

            // Overwrites any delegate stored earlier for this position.
            pageDelegateMap.put(position,delegatePage);
            final HomePageAdapter homePageAdapter = new HomePageAdapter();
            homePageAdapter.setPage(delegatePage);
            homePageAdapter.setData(models);

            ICardNameFormatter nameFormatter = new ICardNameFormatter() {
                @Override
                public String posId(int index) {
                    // For example, position 0, navName "shoes" and index 3 give
                    // "nav.1.shoes.waterfall.3.icard".
                    return "nav." + (position + 1) + "." + data.navName + ".waterfall." + index + ".icard";
                }
            };
            FavCardInserter favCardInserter = new FavCardInserter(recyclerView, models, "1002",page,nameFormatter);
            favCardInserter.setSourceId(data.value);
            ICardAdapterWrapper intellCardAdapter = new ICardAdapterWrapper(favCardInserter, new CustomCardProvider());
            intellCardAdapter.setWrappedAdapter(homePageAdapter);
            // Adapter chain from inside out: HomePageAdapter, then ICardAdapterWrapper, then
            // LoadMoreExpandWrapper. The outer one is set on the RecyclerView and is the one the
            // load-more listener notifies.
            LoadMoreExpandWrapper wrapper = new LoadMoreExpandWrapper(intellCardAdapter);

            // Binds the list cache to the adapter's data list for this RecyclerView.
            RecyclerListCache.bindList(recyclerView, homePageAdapter.getData());
            wrapper.setPreloadItemCount(4);
            wrapper.setLoadMoreView(new LoadMoreFooterView(container.getContext()));
            wrapper.setLoadMoreEnabled(true);

            // An empty or missing offset means the server has no further batch, so load more
            // starts off.
            if (TextUtils.isEmpty(data.offset)) {
                wrapper.setLoadMoreEnabled(false);
            }

            // Seeded with the goods count, offset, type, style and nav index and name, so loaded
            // batches continue the numbering and pos ids of the first batch.
            MyOnLoadMoreListener wrapperOnLoadMoreListener = new MyOnLoadMoreListener(wrapper, models);
            wrapperOnLoadMoreListener.setPage(page);
            wrapperOnLoadMoreListener.setGoodsCount(goodsIndex);
            wrapperOnLoadMoreListener.setListType(data.value);
            wrapperOnLoadMoreListener.setListOffset(data.offset);
            wrapperOnLoadMoreListener.setListStyle(data.list_style);
            wrapperOnLoadMoreListener.setIndexOfMidNav(position + 1);
            wrapperOnLoadMoreListener.setNameOfMidNav(data.navName);
            wrapper.setOnLoadMoreListener(wrapperOnLoadMoreListener);
            recyclerView.setAdapter(wrapper);
            // The view is added to the container and also returned as the page key.
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view only; the page's delegate stays in pageDelegateMap.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // ViewPager calls this repeatedly for the same page, so an unchanged object returns
            // early. On a change, the old list's fling is stopped, the new list is recorded and
            // the dispatcher layout is pointed at it.
            super.setPrimaryItem(container, position, object);
            if (object == selectedRecyclerView) {
                return;
            }

            if (selectedRecyclerView != null) {
                selectedRecyclerView.stopScroll();
            }

            if (object instanceof RecyclerView) {
                selectedRecyclerView = (RecyclerView) object;
            }

            if (selectedRecyclerView != null && dispatcherLayout != null) {
                dispatcherLayout.setParentRecycler(selectedRecyclerView);
            }
        }
    }

    /**
     * Maps a wrapper to a model by type code: 2 shuffling, 1 image, 0 goods, 5 custom card. Any
     * other type, or a null payload, gives a null model. The count rises only for non-null goods.
     * It also writes pos ids into the wrapper's payload objects.
     */
    private static Pair<ItemModel,Integer> convert(GoodsListV2Response.ItemWrapper wrapper, boolean oneLineStyle, int goodsIndex, String listType, int indexOfMidNav, String nameOfMidNav, PageReporter page) {
        // A null or empty list type is written as "0"; for example, type null with a count of 4
        // gives the goods posid "index.waterfall.0.5".
        String indexT = TextUtils.isEmpty(listType) ? "0" : listType;
        ItemModel model = null;
        switch (wrapper.type) {
            case 2:
                if (wrapper.shuffling != null) {
                    wrapper.shuffling.posId = wrapper.pos_id;
                    model = wrapper.shuffling;
                }
                break;
            case 1:
                if (wrapper.img != null) {
                    wrapper.img.posId = wrapper.pos_id;
                    model = wrapper.img;
                }
                break;
            case 0:
                if (wrapper.goods != null) {
                    goodsIndex++;
                    wrapper.goods.posid = "index.waterfall." + indexT + "." + goodsIndex;
                    model = wrapper.goods;
                    if (oneLineStyle) {
                        // The goods posid was just set to a non-empty value, so the fallback posid
                        // in processGoods does not take effect for this call.
                        model = processGoods(wrapper.goods, wrapper.goods.posid);
                    }
                }
                break;

            case 5:
                if (wrapper.customs != null) {
                    Custom customs = wrapper.customs;
                    String pageId, resId, posId;
                    // With no page, the page id is an empty string.
                    pageId = page != null ? page.getRefPosId() : "";
                    // Uses the count of goods seen so far, or 1 if none yet; after 3 goods on nav
                    // 2 named "shoes" this gives "nav.2.shoes.waterfall.3.icard".
                    posId = "nav." + indexOfMidNav + "." + nameOfMidNav + ".waterfall." + (goodsIndex > 0 ? goodsIndex : 1) + ".icard";
                    resId = wrapper.customs.getVals() != null ?
                            String.valueOf(wrapper.customs.getVals().get("res_id")) : "";
                    wrapper.customs.iCardPageEntity = new ICardAdapterWrapper.ICardPageEntity(page, pageId, posId, resId);
                    model = customs;
                }
                break;
            default:
                break;
        }
        return new Pair<>(model, goodsIndex);
    }

    /**
     * GeneralGoodsEntity转成BrickConfModel.Item
     *
     * @param generalGoodsEntity 全能GeneralGoodsEntity
     * @param posid 实体没有posid时使用的posid
     */
    private static BrickConfModel.Item processGoods(GeneralGoodsEntity generalGoodsEntity, String posid) {
        // A null entity gives a null model, which convert's caller skips.
        if (generalGoodsEntity == null) {
            return null;
        }

        BrickConfModel.Item minimalGoodsEntity = new BrickConfModel.Item();
        minimalGoodsEntity.goods_id = generalGoodsEntity.goods_id;
        minimalGoodsEntity.goods_name = generalGoodsEntity.goods_name;
        minimalGoodsEntity.short_name = generalGoodsEntity.short_name;
        minimalGoodsEntity.thumb_url = generalGoodsEntity.thumb_url;
        minimalGoodsEntity.hd_thumb_url = generalGoodsEntity.hd_thumb_url;
        minimalGoodsEntity.event_type = generalGoodsEntity.event_type;
        minimalGoodsEntity.market_price = generalGoodsEntity.market_price;
        minimalGoodsEntity.min_group_price = generalGoodsEntity.min_group_price;
        minimalGoodsEntity.min_normal_price = generalGoodsEntity.min_normal_price;
        minimalGoodsEntity.min_price = generalGoodsEntity.min_price;
        minimalGoodsEntity.sales = generalGoodsEntity.sales;
        minimalGoodsEntity.sales_text = generalGoodsEntity.sales_text;
        minimalGoodsEntity.mall_id = generalGoodsEntity.mall_id;
        minimalGoodsEntity.money_types = generalGoodsEntity.money_types;
        minimalGoodsEntity.min_normal_coin = generalGoodsEntity.min_normal_coin;
        minimalGoodsEntity.min_normal_diamond = generalGoodsEntity.min_normal_diamond;
        minimalGoodsEntity.footnote = generalGoodsEntity.footnote;
        minimalGoodsEntity.tags = generalGoodsEntity.tags;
        minimalGoodsEntity.sold_out = generalGoodsEntity.sold_out;
        minimalGoodsEntity.coupon_mark = generalGoodsEntity.coupon_mark;
        minimalGoodsEntity.mark_style = generalGoodsEntity.mark_style;
        minimalGoodsEntity.avatars = generalGoodsEntity.avatars;
        minimalGoodsEntity.reward_mark = generalGoodsEntity.reward_mark;
        minimalGoodsEntity.recommend = generalGoodsEntity.recommend;
        minimalGoodsEntity.posid = generalGoodsEntity.posid;
        minimalGoodsEntity.tdata = generalGoodsEntity.tdata;
        // The argument posid is used only when the entity carries none.
        if (TextUtils.isEmpty(minimalGoodsEntity.posid)) {
            minimalGoodsEntity.posid = posid;
        }
        minimalGoodsEntity.mall_mark = generalGoodsEntity.mall_mark;
        minimalGoodsEntity.promotion_mark = generalGoodsEntity.promotion_mark;
        minimalGoodsEntity.marks = generalGoodsEntity.marks;
        // Only the first mark is read. A non-zero mark_style is kept; a zero one takes the first
        // mark's style, or stays 0 if there are no marks.
        MarkModel markModel = CollectionUtils.isEmpty(generalGoodsEntity.marks) ? null : generalGoodsEntity.marks.get(0);
        String markText = markModel != null ? markModel.text : null;
        if (minimalGoodsEntity.mark_style == 0) {
            minimalGoodsEntity.mark_style = markModel != null ? markModel.style : 0;
        }
        minimalGoodsEntity.mark = markText;
        minimalGoodsEntity.marks_front = generalGoodsEntity.marks_front;
        minimalGoodsEntity.marks_back = generalGoodsEntity.marks_back;
        minimalGoodsEntity.prime_min_price = generalGoodsEntity.prime_min_price;
        minimalGoodsEntity.prime_discount_mark = generalGoodsEntity.prime_discount_mark;

        return minimalGoodsEntity;
    }

    /**
     * One per page. It holds the paging cursor (listOffset and ctx) from the last response and the
     * running goods count, and appends each converted batch to the page's list before notifying
     * the wrapper.
     */
    private static class MyOnLoadMoreListener implements LoadMoreExpandWrapper.OnLoadMoreListener {
        private LoadMoreExpandWrapper wrapper;
        /**
         * Starts empty and is replaced by setListOffset, then by each successful response.
         */
        private String listOffset = "";
        private String ctx = "";
        /**
         * Holds the page's list_style; it is sent as a string, or null when unset, and compared
         * with 1 to pick the one-line style.
         */
        private Integer listUseOneLineStyle = null;
        /**
         * Grows with each non-empty batch; it is only checked against zero to find the first
         * loaded batch.
         */
        private int listSum = 0;
        private int goodsCount = 0;
        private String listType;
        private PageReporter page;
        private HomeRequest homeRequest;
        private int indexOfMidNav;
        private String nameOfMidNav;

        private List<ItemModel> mDataObjects;

        MyOnLoadMoreListener(LoadMoreExpandWrapper wrapper, List<ItemModel> dataObjects) {
            this.wrapper = wrapper;
            mDataObjects = dataObjects;
            // One request service is created per listener and reused for every load.
            homeRequest = RetrofitServiceFactory.createService(HomeRequest.class);

        }

        public void setListOffset(String offset) {
            listOffset = offset;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public void setPage(PageReporter page) {
            this.page = page;
        }

        public void setListStyle(Integer listStyle) {
            listUseOneLineStyle = listStyle;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setIndexOfMidNav(int indexOfMidNav) {
            this.indexOfMidNav = indexOfMidNav;
        }

        public void setNameOfMidNav(String nameOfMidNav) {
            this.nameOfMidNav = nameOfMidNav;
        }

        @Override
        public void onLoadMoreRequested() {
            loadListData();
        }

        private void loadListData() {
            // Asks for 20 items from the current offset and ctx. Headers come from the page
            // reporter, and the extra query params come from the "index" param map.
            homeRequest.getHomeListV2(PageReportHelper.addHeaders(null, page),
                    "20",
                    listOffset,
                    ctx,
                    listUseOneLineStyle == null ? null : String.valueOf(listUseOneLineStyle),
                    listType,
                    PageQueryParam.getInstance().getParamMap("index")).enqueue(new ResponseCallback<GoodsListV2Response>() {
                @Override
                public void onSuccess(GoodsListV2Response result) {
                    // If result or result.data is null, the exception is swallowed and the old
                    // offset and ctx are kept; a null offset in the data disables further loading
                    // below.
                    try {
                        listOffset = result.data.offset;
                        ctx = result.data.ctx;
                    } catch (Exception e) {

                    }
                    List<ItemModel> list = processGoodsListResponse(result);
                    if (!CollectionUtils.isEmpty(list) && wrapper != null) {
                        // The insert position is the list size before appending. If the list held
                        // nothing before, the whole data set is refreshed instead of a range
                        // insert.
                        int position = mDataObjects.size();
                        mDataObjects.addAll(list);
                        int itemCount = list.size();
                        listSum += itemCount;
                        if (mDataObjects.size() == itemCount) {
                            wrapper.notifyDataSetChanged();
                        } else {
                            wrapper.notifyItemRangeInserted(position, itemCount);
                        }
                    }

                    if (wrapper != null) {
                        // Load more stays on only while the new offset is non-empty.
                        wrapper.setLoadMoreEnabled(!TextUtils.isEmpty(listOffset));
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On failure, load more is switched back on whatever the offset, so another
                    // request can start.
                    wrapper.setLoadMoreEnabled(true);
                }
            });
        }

        private List<ItemModel> processGoodsListResponse(GoodsListV2Response response) {
            // A null response, null data or no items gives an empty immutable list, and the caller
            // then appends nothing.
            if (response == null || response.data == null || CollectionUtils.isEmpty(response.data.items)) {
                return Collections.EMPTY_LIST;
            }

            // The same list_style 1 test as in instantiateItem, applied to each loaded batch.
            final boolean oneLineStyle = listUseOneLineStyle == 1;

            List<ItemModel> modelList = new ArrayList<>();
            List<GoodsListV2Response.ItemWrapper> itemWrappers = response.data.items;
            int size = itemWrappers.size();
            for (int i = 0; i < size; i++) {
                GoodsListV2Response.ItemWrapper wrapper = itemWrappers.get(i);
                if (wrapper == null) {
                    continue;
                }
                // listSum is still 0 only before any batch has produced items, so only index 0 of
                // the first such batch can be a carousel with its spacing hidden.
                if(listSum == 0 && i == 0
                        && wrapper.type == 2
                        && wrapper.shuffling != null){
                    //列表首条为轮播时隐藏间距
                    wrapper.shuffling.hideSpace = true;
                }
                // Passes the running goods count, so goods numbering continues from the earlier
                // batches.
                Pair<ItemModel,Integer> itemModelPair = HomeVPView.convert(wrapper, oneLineStyle, goodsCount, listType, indexOfMidNav, nameOfMidNav, page);
                goodsCount = itemModelPair.second;
                if (itemModelPair.first != null) {
                    modelList.add(itemModelPair.first);
                }
            }

            listSum += modelList.size();

            return modelList;
        }
    }

    /**
     * Wraps the page's real reporter for one pager page. Impression reports are queued while the
     * page is hidden or has no real reporter, and are flushed in order when it is marked shown.
     * Other calls are forwarded, with null or empty-string results when there is no real reporter;
     * container binding is ignored.
     */
    private static class PvPageDelegate implements PageReporter {
        private final String tag = PvPageDelegate.class.getSimpleName();

        private PageReporter realPage;

        /**
         * FIFO buffer of impressions held back while the page is hidden; it has no size limit.
         */
        private Queue<ResImp> impDataCache = new ArrayDeque<>();

        private boolean shownToUser = false;

        public PvPageDelegate(PageReporter realPage) {
            this.realPage = realPage;
        }

        @Override
        public void bindPVContainer(PVContainer pvContainer) {
            // do nothing
        }

        @Override
        public void reportPV(int num) {
            if(realPage != null){
                realPage.reportPV(num);
            }
        }

        @Override
        public PageInfo getPageInfo() {
            return realPage == null ? null : realPage.getPageInfo();
        }

        @Override
        public String getRefPosId() {
            return realPage == null ? "" : realPage.getRefPosId();
        }

        @Override
        public String getRefTData() {
            return realPage == null ? "" : realPage.getRefTData();
        }

        @Override
        public PageInfo getRefPageInfo() {
            return realPage == null ? null : realPage.getRefPageInfo();
        }

        @Override
        public void reportResImp(ResImp imp) {
            // Hidden pages, or a missing real reporter, queue the impression instead of sending
            // it.
            if (!shownToUser || realPage == null) {
                impDataCache.offer(imp);
                return;
            } else {
                realPage.reportResImp(imp);
            }
        }

        @Override
        public void interceptReportResImp(ResImp resImp) {
            if(realPage != null){
                realPage.interceptReportResImp(resImp);
            }
        }

        public void setShownToUser(boolean show) {
            // Setting false only changes the flag; report sends nothing in that case.
            this.shownToUser = show;
            report();
        }

        private void report() {
            if (shownToUser && realPage != null) {
                // Drains the queue in order until poll returns null. Each item goes back through
                // reportResImp, which now forwards it to the real reporter instead of queueing it
                // again.
                while (true) {
                    ResImp pop = impDataCache.poll();
                    if (pop == null) {
                        break;
                    }
                    AppLogger.debug(tag, "reportResImp::首页中部导航可视补偿" + ":" + pop);
                    reportResImp(pop);
                }
            }
        }
    }


    /**
     * Keeps ancestors from stealing horizontal swipes, but lets them take moves that are mostly
     * vertical. It also ignores touches until a page exists.
     */
    private class MyViewPager extends ViewPager {
        public MyViewPager(@NonNull Context context) {
            super(context);
        }

        public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Position of the last ACTION_DOWN, in this view's coordinates, used to measure the move.
         */
        float downX, downY;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (getParent() != null) {
                // Every event first asks the parent not to intercept; a MOVE below may release
                // this again.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float moveX = upX - downX;
                    float moveY = upY - downY;
                    // A horizontal swipe needs |dx| beyond the slop and more than twice |dy|. With
                    // a slop of 16, dx 40 and dy 15 keep the parent out (40 > 30), while dx 40 and
                    // dy 25 let it intercept (40 < 50).
                    if (Math.abs(moveX) > moveSlop && Math.abs(moveX) > (Math.abs(moveY) * 2)) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // At the end of a gesture the parent may intercept again.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                if (!isEnabled()) {
                    return false;
                }

                //还没有子页面时不拦截滑动
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    // Before any page view has been added, the pager does not intercept.
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                if (!isEnabled()) {
                    return false;
                }

                //还没有子页面时不处理滑动
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    // Without a page view, touches are not consumed.
                    return false;
                }
                return super.onTouchEvent(ev);
            } catch (IllegalStateException e) {
                // As above, an IllegalStateException is printed and the touch is reported as not
                // handled.
                e.printStackTrace();
                return false;
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Marks only the delegate at the selected index as shown, which flushes its queued
            // impressions; every other delegate goes back to buffering.
            for (Integer cursor : HomeVPView.this.pageDelegateMap.keySet()) {
                PvPageDelegate delegate = pageDelegateMap.get(cursor);
                if (delegate != null) {
                    if (cursor == index) {
                        delegate.setShownToUser(true);
                    } else {
                        delegate.setShownToUser(false);
                    }
                }
            }
            // The selected list jumps to its top, then the floating layer is hidden through an
            // EventBus HideEvent.
            scrollSelectedListToTop();

            //隐藏上浮层
            EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        private void scrollSelectedListToTop() {
            // The jump happens only while the ancestor ParentRecyclerView is attached and a
            // primary list is recorded.
            if (NestedRecyclerUtils.isAttached(parentRecyclerView) && selectedRecyclerView != null) {
                selectedRecyclerView.scrollToPosition(0);
            }
        }
    }
}
