/*
 * Builds the rows of a home page list by turning each item's integer view type into a view
 * provider and a binder, and ties per-row timers to the row's window lifetime. The base adapter
 * passes the type from getItemViewType to newView and newController, whose switches use the same
 * numbers; types from 10000000 to 20000000 go to a ReactView with an inline binder instead.
 * Creating some views or binders also stores them in fields, so getBanner, innerListScrollToTop
 * and scrollStateChange act on the most recently created instance. Countdown callbacks from title
 * binders are compared with remembered statuses and only changes are posted as EventBus events.
 */
package com.brimevex.mall.business.home.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.listener.AdapterListener;
import com.solrato.libs.indicator.MidIndicator;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.controller.BannerController;
import com.brimevex.mall.business.common.controller.BrickFlashSaleFourController;
import com.brimevex.mall.business.common.controller.BrickGroupLayoutAvgController;
import com.brimevex.mall.business.common.controller.BrickGroupLayoutBController;
import com.brimevex.mall.business.common.controller.BrickLayoutAController;
import com.brimevex.mall.business.common.controller.BrickLayoutBController;
import com.brimevex.mall.business.common.controller.BrickLayoutCController;
import com.brimevex.mall.business.common.controller.BrickLayoutEightController;
import com.brimevex.mall.business.common.controller.BrickLayoutHorizontalBController;
import com.brimevex.mall.business.common.controller.BrickLayoutHorizontalCController;
import com.brimevex.mall.business.common.controller.BrickLayoutHorizontalController;
import com.brimevex.mall.business.common.controller.BrickLayoutSevenController;
import com.brimevex.mall.business.common.controller.CouponViewController;
import com.brimevex.mall.business.common.controller.FlashSaleController;
import com.brimevex.mall.business.common.controller.FlashSaleHorizontalController;
import com.brimevex.mall.business.common.controller.FlashSaleHorizontalItemController;
import com.brimevex.mall.business.common.controller.GradientPriceController;
import com.brimevex.mall.business.common.controller.ShortcutBrandTitleController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutAvgController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutBrandWallController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutCController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutTenController;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.controller.TitleController;
import com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent;
import com.brimevex.mall.business.common.itemcontroller.BrickCouponItemController;
import com.brimevex.mall.business.common.itemcontroller.BrickHItemController;
import com.brimevex.mall.business.common.itemcontroller.BrickShufflingItemController;
import com.brimevex.mall.business.common.itemcontroller.DecorationController;
import com.brimevex.mall.business.common.itemcontroller.FlashSaleItemTitleController;
import com.brimevex.mall.business.common.itemcontroller.GradientPriceItemController;
import com.brimevex.mall.business.common.itemcontroller.GradientPriceTitleController;
import com.brimevex.mall.business.common.itemcontroller.HomeNavController;
import com.brimevex.mall.business.common.itemcontroller.HomeVPController;
import com.brimevex.mall.business.common.itemcontroller.LInkAllController;
import com.brimevex.mall.business.common.itemcontroller.ShortcutOnePicItemController;
import com.brimevex.mall.business.common.itemcontroller.ShortcutTwoPicItemController;
import com.brimevex.mall.business.common.itemcontroller.ShufflingItemController;
import com.brimevex.mall.business.common.itemcontroller.StaggerImgNormalController;
import com.brimevex.mall.business.common.itemcontroller.StaggerImgShufflingController;
import com.brimevex.mall.business.common.itemview.BrickHorizontalItem;
import com.brimevex.mall.business.common.itemview.CouponItemView;
import com.brimevex.mall.business.common.itemview.FlashSaleItemTitle;
import com.brimevex.mall.business.common.itemview.GradientPriceTitle;
import com.brimevex.mall.business.common.itemview.HomeNavView;
import com.brimevex.mall.business.common.itemview.HomeVPView;
import com.brimevex.mall.business.common.itemview.ItemDecorationView;
import com.brimevex.mall.business.common.itemview.ItemTitleView;
import com.brimevex.mall.business.common.itemview.LinkAllItemView;
import com.brimevex.mall.business.common.itemview.ShortcutOnePicItem;
import com.brimevex.mall.business.common.itemview.ShortcutTwoPicItem;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrandWallLayout;
import com.brimevex.mall.business.common.view.BrandWallTitleLayout;
import com.brimevex.mall.business.common.view.BrickFlashSaleFourView;
import com.brimevex.mall.business.common.view.BrickGroupAvgLayout;
import com.brimevex.mall.business.common.view.BrickGroupLayoutB;
import com.brimevex.mall.business.common.view.BrickLayoutA;
import com.brimevex.mall.business.common.view.BrickLayoutB;
import com.brimevex.mall.business.common.view.BrickLayoutC;
import com.brimevex.mall.business.common.view.BrickLayoutEight;
import com.brimevex.mall.business.common.view.BrickLayoutSeven;
import com.brimevex.mall.business.common.view.CouponView;
import com.brimevex.mall.business.common.view.FlashSaleHorizontalItemView;
import com.brimevex.mall.business.common.view.FlashSaleView;
import com.brimevex.mall.business.common.view.GradientPriceItemView;
import com.brimevex.mall.business.common.view.GradientPriceView;
import com.brimevex.mall.business.common.view.MtBannerView;
import com.brimevex.mall.business.common.view.ShortCutSlideLayout;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;
import com.brimevex.mall.business.common.view.ShortcutLayoutC;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.home.view.BrickShufflingController;
import com.brimevex.mall.business.home.view.NoDataView;
import com.brimevex.mall.business.home.view.ShufflingController;
import com.brimevex.mall.business.home.view.StaggerImgController;
import com.brimevex.mall.helper.HighLightHelper;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.report.PageReporter;
import com.report.ResImp;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactReportUtil;
import com.obvelia.base.view.react.ReactView;
import com.obvelia.base.view.react.ReactViewUtil;
import com.youth.banner.MTBanner;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;

import java.util.List;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * List adapter for ItemModel rows. The constructor sets up attach and detach hooks, newView and
 * newController pick a view and binder for each type, and the other methods hold state shared by
 * all rows. setPage and setHaveSkin should be called before the first rows are created, because
 * both values are only read when a view or binder is built.
 */
@SuppressWarnings("unchecked")
public class HomePageAdapter extends BaseRecycleAdapter<ItemModel> {
    /**
     * Banner of the last MtBannerView created for type 5000; null until such a row has been
     * created.
     */
    private MTBanner banner;
    /**
     * Nearest StickyTabRecyclerViewWrapper above the list, found once on the first newView call
     * and then reused; it is handed to HomeNavView and HomeVPView.
     */
    private StickyTabRecyclerViewWrapper stickyWrapperParent;
    /**
     * Indicator of the last HomeNavView created; scrollStateChange shows or hides it.
     */
    private MidIndicator midIndicator;
    /**
     * Last scroll state given to scrollStateChange. It is kept even while there is no indicator,
     * so a HomeNavView created later starts in the right shown or hidden state.
     */
    private int scrollState;
    /**
     * Last binder created for type 4000; it is replaced each time the list makes a new one.
     */
    private FlashSaleController flashSaleController;
    /**
     * Last binder created for type 4001; it is replaced each time the list makes a new one.
     */
    private FlashSaleHorizontalController flashSaleHorizontalController;
    /**
     * Reporter given to new views, binders and the react binder when they are created, and used by
     * report; a later setPage does not reach rows that already exist.
     */
    protected PageReporter page;
    /**
     * Last HomeVPView created for type 10005; innerListScrollToTop forwards to it.
     */
    private HomeVPView homeVPView;
    private int maxContentHeight;
    /**
     * Last binder created for type 112; its countdown listener writes to gradientPriceLastStatus.
     */
    private GradientPriceTitleController gradientPriceTitleController;
    /**
     * Last status from any type 112 countdown callback, shared by every such binder. It starts at
     * 1, so a first callback with status 1 posts no event.
     */
    private int gradientPriceLastStatus = 1;
    /**
     * Read only when a type 5000 banner view is created: true hides its split view, false shows
     * it.
     */
    private boolean isHaveSkin;
    /**
     * Last binder created for type 113.
     */
    private FlashSaleItemTitleController flashSaleItemTitleController;
    /**
     * Tab index of the last flash sale countdown callback, stored one below the checkedId the
     * binder reports; it serves as the key in the SparseArray for that id.
     */
    private int flashSaleCheckedId;
    /**
     * Flash sale id to a map from tab index to last seen status, so a status event is posted only
     * for a new or changed tab status.
     */
    private HashMap<String, SparseArray<Integer>> seriesMap = new HashMap<>();

    /**
     * Only the listener is set here; page and skin must be set through their setters before rows
     * are made.
     */
    public HomePageAdapter() {
        setCustorAdapterListener(new AdapterListener() {
            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                // A holder with no binder has nothing to start, and its span is left as it is.
                if (holder.controller == null) {
                    return;
                }
                // Every visible row except the two staggered grid binder types is set to span the
                // full width, so only those two lay out as grid cells; GONE rows keep the default
                // span.
                if (!(holder.controller instanceof StaggerImgNormalController) && !(holder.controller instanceof StaggeredGridItemController) && holder.itemView.getVisibility() != View.GONE) {
                    WrapperUtils.setFullSpan(holder);
                }
                // Timers are started here and stopped in onViewDetachedFromWindow, so countdowns
                // and carousels run only while their row is on screen. The checks are separate
                // ifs, so a binder matching more than one type gets each call.
                if (holder.controller instanceof FlashSaleController) {
                    ((FlashSaleController) holder.controller).startRefreshTime();
                }
                if (holder.controller instanceof FlashSaleHorizontalController) {
                    ((FlashSaleHorizontalController) holder.controller).startRefreshTime();
                }
                if (holder.controller instanceof GradientPriceController) {
                    ((GradientPriceController) holder.controller).startRefreshTime();
                }
                // The two title binders get a one-off refresh on attach rather than a started
                // timer, yet are still cancelled on detach.
                if (holder.controller instanceof GradientPriceTitleController) {
                    ((GradientPriceTitleController) holder.controller).refreshTime();
                }
                if (holder.controller instanceof FlashSaleItemTitleController) {
                    ((FlashSaleItemTitleController) holder.controller).refreshTime();
                }
                if (holder.controller instanceof ShufflingItemController) {
                    ((ShufflingItemController) holder.controller).startTime();
                }
                if (holder.controller instanceof BrickShufflingItemController) {
                    ((BrickShufflingItemController) holder.controller).startTime();
                }
                if (holder.controller instanceof BrickFlashSaleFourController) {
                    ((BrickFlashSaleFourController) holder.controller).startTime();
                }
            }

            @Override
            public void onViewDetachedFromWindow(BaseViewHolder holder) {
                // Mirrors the attach hook type for type; when a timer binder is added there, its
                // stop call must be added here too.
                if (holder.controller == null) {
                    return;
                }
                if (holder.controller instanceof FlashSaleController) {
                    ((FlashSaleController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof FlashSaleHorizontalController) {
                    ((FlashSaleHorizontalController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof GradientPriceController) {
                    ((GradientPriceController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof GradientPriceTitleController) {
                    ((GradientPriceTitleController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof FlashSaleItemTitleController) {
                    ((FlashSaleItemTitleController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof ShufflingItemController) {
                    ((ShufflingItemController) holder.controller).stopTime();
                }
                if (holder.controller instanceof BrickShufflingItemController) {
                    ((BrickShufflingItemController) holder.controller).stopTime();
                }
                if (holder.controller instanceof BrickFlashSaleFourController) {
                    ((BrickFlashSaleFourController) holder.controller).stopTime();
                }
            }
        });
    }

    /**
     * Only affects views and binders created after this call, because page is passed to them at
     * creation.
     */
    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * Must be set before the banner row is created; a change afterwards does not update an
     * existing banner view.
     */
    public void setHaveSkin(boolean haveSkin) {
        this.isHaveSkin = haveSkin;
    }

    @Override
    protected ViewProvider newView(ViewGroup parent, int viewType) {
        ViewProvider provider;
        // Runs on every call but returns at once after the first successful lookup, so the wrapper
        // is found before any view that needs it.
        findStickyWrapperParent(parent);
        // Inclusive range: 10000000 and 20000000 both get a ReactView, and newController uses the
        // same bounds.
        if (viewType >= 10000000 && viewType <= 20000000) {
            return new ReactView(parent.getContext());
        }
        switch (viewType) {
            //ITEM TITLE
            case 105:
                provider = ItemTitleView.newInstance(parent);
                break;
            case 106:
                provider = ItemDecorationView.newInstance(parent);
                break;
            case 107:
                provider = ShortcutOnePicItem.newInstance(parent);
                break;
            case 108:
                provider = ShortcutTwoPicItem.newInstance(parent);
                break;
            case 109:
                provider = CouponItemView.newInstance(parent);
                break;
            case 110:
                provider = LinkAllItemView.newInstance(parent);
                break;
            case 111:
                provider = GradientPriceItemView.newInstance(parent);
                break;
            case 112:
                provider = GradientPriceTitle.newInstance(parent);
                break;
            case 113:
                provider = FlashSaleItemTitle.newInstance(parent);
                break;
            case 114:
                provider = FlashSaleHorizontalItemView.newInstance(parent);
                break;
            //SHORTCUT
            case 1001:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1002:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1003:
                provider = ShortcutLayoutC.newInstance(parent);
                break;
            case 1004:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1005:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1006:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1007:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1008:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1009:
                provider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1010:
                provider = ShortCutSlideLayout.newInstance(parent);
                break;
            case 1012:
                provider = BrandWallTitleLayout.newInstance(parent);
                break;
            case 1013:
                provider = BrandWallLayout.newInstance(parent);
                break;
            //BRICK
            case 2001:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2002:
                provider = BrickGroupLayoutB.newInstance(parent);
                break;
            case 2003:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2004:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2005:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2006:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2007:
                provider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 3000:
                provider = BrickLayoutA.newInstance(parent);
                break;
            case 3001:
                provider = BrickLayoutB.newInstance(parent);
                break;
            case 3002:
                provider = BrickLayoutC.newInstance(parent);
                break;
            case 3003:
                provider = BrickLayoutA.newInstance(parent);
                break;
            case 3004:
                provider = BrickLayoutB.newInstance(parent);
                break;
            case 3005:
                provider = BrickLayoutC.newInstance(parent);
                break;
            case 3007:
                provider = BrickLayoutSeven.newInstance(parent);
                break;
            case 3008:
                provider = BrickLayoutEight.newInstance(parent);
                break;
            case 4000:
                provider = FlashSaleView.newInstance(parent);
                break;
            case 4001:
                provider = FlashSaleView.newInstance(parent);
                break;
            case 4003:
                // Shuffling and staggered providers are built with the page reporter, so page must
                // be set before these types first appear.
                provider = new BrickShufflingController(parent.getContext(), page);
                break;
            case 4004:
                provider = BrickFlashSaleFourView.newInstance(parent);
                break;
            case 10001:
                provider = new ShufflingController(parent.getContext(), page);
                break;
            case 10002:
                provider = new StaggerImgController(parent.getContext(), page, true);
                break;
            case 10003:
                provider = new StaggerImgController(parent.getContext(), page, false);
                break;

            // The navigation view gets the sticky wrapper and its indicator is stored. Calling
            // scrollStateChange with the saved state right away makes a newly created indicator
            // match a scroll that began before it existed.
            case 10004:
                provider = new HomeNavView(parent.getContext());
                ((HomeNavView) provider).setParent(stickyWrapperParent);
                midIndicator = ((HomeNavView) provider).getIndicator();
                scrollStateChange(scrollState);
                break;
            case 10005:
                // Stored so innerListScrollToTop can reach the inner list; only the last created
                // instance is kept.
                provider = new HomeVPView(parent.getContext());
                homeVPView = (HomeVPView) provider;
                homeVPView.setParent(stickyWrapperParent);
                break;
            case 5000:
                MtBannerView mtBannerView = MtBannerView.newInstance(parent);
                provider = mtBannerView;
                banner = mtBannerView.getBanner();
                // Example: with setHaveSkin(true) called before this row is created, the split
                // view is GONE; with false it stays VISIBLE.
                mtBannerView.getSplitView().setVisibility(isHaveSkin ? View.GONE : View.VISIBLE);
                break;
            case 103:
                provider = StaggeredGridItemView.newInstance(parent);
                break;
            case 6000:
                provider = CouponView.newInstance(parent);
                break;
            case 7000:
                provider = GradientPriceView.newInstance(parent);
                break;
            case 3100:
                provider = BrickHorizontalItem.newInstance(parent);
                break;
            // Type -1000 shows the visible empty-data view; its binder in newController does
            // nothing.
            case -1000:
                provider = NoDataView.newInstance(parent);
                break;
            // Any type without a case gets an empty-data view made invisible and sized 0 by 0 so
            // it takes no space; the size is only set when layout params exist, which is why both
            // are checked first.
            default:
                provider = NoDataView.newInstance(parent);
                if (provider.getView() != null && provider.getView().getLayoutParams() != null) {
                    provider.getView().setVisibility(View.GONE);
                    provider.getView().getLayoutParams().height = 0;
                    provider.getView().getLayoutParams().width = 0;
                }
                break;

        }
        return provider;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected BaseBinder newController(int viewType) {
        BaseBinder controller;
        if (viewType >= 10000000 && viewType <= 20000000) {
            // Inline binder for the react range; it reads getPage at bind time rather than holding
            // page.
            BaseBinder<ReactView, BrickResponse.Brick> reactBinder = new BaseBinder<ReactView, BrickResponse.Brick>() {
                @Override
                public void bind(ReactView reactView, final BrickResponse.Brick mBrick) {
                    reactView.setPage(getPage());
                    // The posid is set whenever a brick exists, even if it is then hidden for
                    // lacking a target model.
                    if (mBrick != null) {
                        reactView.setPosid(mBrick.posid);
                    }
                    // A row with no brick or no target model is hidden and nothing else is done; a
                    // later bind with data makes it visible again.
                    if (mBrick == null || mBrick.targetModel == null) {
                        reactView.setVisibility(View.GONE);
                        return;
                    } else {
                        reactView.setVisibility(View.VISIBLE);
                    }
                    // Only a ReactBean target is rendered; any other target type leaves the view
                    // visible but untouched.
                    if (mBrick.targetModel instanceof ReactBean) {
                        ReactBean originBean = ReactViewUtil.getReactBean(reactView);
                        // Re-rendering is skipped when the bean equals the one the view already
                        // holds, so rebinding the same data does not rebuild the view. Example:
                        // scrolling a row away and back with an unchanged bean calls only the
                        // impression report.
                        if (!mBrick.targetModel.equals(originBean)) {
                            reactView.update((ReactBean) mBrick.targetModel);
                        }
                        // An impression is reported on every bind of a ReactBean, whether or not
                        // the view was updated.
                        ReactReportUtil.reportReactImp(mBrick.posid, getPage(), reactView, (ReactBean) mBrick.targetModel);
                        if (mBrick.showMask()) {
                            // The tag and highlight registration are queued with post, so they run
                            // after the current bind returns instead of during it.
                            reactView.post(new Runnable() {
                                @Override
                                public void run() {
                                    reactView.setTag(AppResources.IdRes2.pos_id, mBrick.posid);
                                    HighLightHelper.getInstance().addHighLightTarget(reactView);
                                }
                            });
                        }
                    }
                }
            };
            // This binder returns before the shared step at the end, so it gets the page but not
            // the scrolling flag.
            reactBinder.setPage(page);
            return reactBinder;
        }
        switch (viewType) {
            //ITEM TITLE
            case 105:
                controller = new TitleController();
                break;
            case 106:
                controller = new DecorationController();
                break;
            case 107:
                controller = new ShortcutOnePicItemController();
                break;
            case 108:
                controller = new ShortcutTwoPicItemController();
                break;
            case 109:
                controller = new BrickCouponItemController();
                break;
            case 110:
                controller = new LInkAllController();
                break;
            case 111:
                controller = new GradientPriceItemController();
                break;
            case 112:
                // The field always holds the newest type 112 binder, but every one of them writes
                // to the same last status field.
                gradientPriceTitleController = new GradientPriceTitleController();
                gradientPriceTitleController.setOnCountdownIntervalListener(new GradientPriceTitleController.OnCountdownIntervalListener() {
                    @Override
                    public void setOnCountdownIntervalListener(int status, String id) {
                        // Posts only on a change from the last status seen from any type 112
                        // binder. Example: statuses 1, 2, 2, 3 post events for 2 and 3 only.
                        if (gradientPriceLastStatus != status) {
                            GradientPriceStatusUpdateEvent event = new GradientPriceStatusUpdateEvent();
                            event.status = status;
                            event.id = id;
                            EventBus.getDefault().post(event);
                        }
                        // Updated after the compare on every callback, including those that post
                        // nothing.
                        gradientPriceLastStatus = status;
                    }
                });
                controller = gradientPriceTitleController;
                break;
            case 113:
                flashSaleItemTitleController = new FlashSaleItemTitleController();
                flashSaleItemTitleController.setOnCountdownIntervalListener(new FlashSaleItemTitleController.OnCountdownIntervalListener() {
                    @Override
                    public void setOnCountdownIntervalListener(int status, String id, int checkedId) {
                        // The binder's checkedId is shifted down by one to form the key. Example:
                        // checkedId 2 gives key 1.
                        flashSaleCheckedId = checkedId - 1;
                        SparseArray<Integer> Ids = seriesMap.get(id);
                        // First callback for an id starts an empty map; it is stored in seriesMap
                        // only after the status is recorded.
                        if (Ids == null) {
                            Ids = new SparseArray<>();
                        }
                        // Posts when this id and tab have no recorded status yet or the status
                        // changed. Example: for id "a" and key 1, statuses 0, 0, 1 post events for
                        // the first 0 and for 1.
                        if (Ids.get(flashSaleCheckedId) == null || Ids.get(flashSaleCheckedId) != status) {
                            FlashSaleStatusUpdateEvent event = new FlashSaleStatusUpdateEvent();
                            event.status = status;
                            event.id = id;
                            // The event carries the checkedId as received, not the shifted key
                            // used here.
                            event.checkedId = checkedId;
                            EventBus.getDefault().post(event);
                        }
                        Ids.put(flashSaleCheckedId, status);
                        seriesMap.put(id, Ids);
                    }
                });
                // Each tab switch is posted as an event with no filtering, unlike the status
                // callback.
                flashSaleItemTitleController.setOnCheckedChanged(new FlashSaleItemTitleController.OnCheckedChanged() {
                    @Override
                    public void onCheckedChanged(int checkedId, String id) {
                        FlashSaleTabCheckEvent event = new FlashSaleTabCheckEvent();
                        event.id = id;
                        event.checkedId = checkedId;
                        EventBus.getDefault().post(event);
                    }
                });
                controller = flashSaleItemTitleController;
                break;
            case 114:
                controller = new FlashSaleHorizontalItemController();
                break;
            //SHORTCUT
            case 1001:
                // These binders receive their own type number, which lets one class serve several
                // shortcut and brick types.
                controller = new ShortcutLayoutAvgController(1001);
                break;
            case 1002:
                controller = new ShortcutLayoutAvgController(1002);
                break;
            case 1003:
                controller = new ShortcutLayoutCController();
                break;
            case 1012:
                controller = new ShortcutBrandTitleController();
                break;
            case 1013:
                controller = new ShortcutLayoutBrandWallController();
                break;
            case 1004:
                controller = new ShortcutLayoutAvgController(1004);
                break;
            case 1005:
                controller = new ShortcutLayoutAvgController(1005);
                break;
            case 1006:
                controller = new ShortcutLayoutAvgController(1006);
                break;
            case 1007:
                controller = new ShortcutLayoutAvgController(1007);
                break;
            case 1008:
                controller = new ShortcutLayoutAvgController(1008);
                break;
            case 1009:
                controller = new ShortcutLayoutAvgController(1009);
                break;
            case 1010:
                controller = new ShortcutLayoutTenController();
                break;
            //BRICK
            case 2001:
                controller = new BrickGroupLayoutAvgController(2001);
                break;
            case 2002:
                controller = new BrickGroupLayoutBController();
                break;
            case 2003:
                controller = new BrickGroupLayoutAvgController(2003);
                break;
            case 2004:
                controller = new BrickGroupLayoutAvgController(2004);
                break;
            case 2005:
                controller = new BrickGroupLayoutAvgController(2005);
                break;
            case 2006:
                controller = new BrickGroupLayoutAvgController(2006);
                break;
            case 2007:
                controller = new BrickGroupLayoutAvgController(2007);
                break;
            case 3000:
                controller = new BrickLayoutAController();
                break;
            case 3001:
                controller = new BrickLayoutBController();
                break;
            case 3002:
                controller = new BrickLayoutCController();
                break;
            case 3003:
                controller = new BrickLayoutHorizontalController();
                break;
            case 3004:
                controller = new BrickLayoutHorizontalBController();
                break;
            case 3005:
                controller = new BrickLayoutHorizontalCController();
                break;
            case 3007:
                controller = new BrickLayoutSevenController();
                break;
            case 3008:
                controller = new BrickLayoutEightController();
                break;
            case 4000:
                // Stored in a field as well as returned; a later row of the same type replaces the
                // stored one.
                flashSaleController = new FlashSaleController();
                controller = flashSaleController;
                break;
            case 4001:
                flashSaleHorizontalController = new FlashSaleHorizontalController();
                controller = flashSaleHorizontalController;
                break;
            case 4003:
                controller = new BrickShufflingItemController();
                break;
            case 4004:
                controller = new BrickFlashSaleFourController();
                break;
            case 10001:
                controller = new ShufflingItemController();
                break;
            case 10002:
                controller = new StaggerImgShufflingController();
                break;
            case 10003:
                controller = new StaggerImgNormalController();
                break;
            case 10004:
                controller = new HomeNavController();
                break;
            case 10005:
                controller = new HomeVPController();
                break;
            case 5000:
                // The banner binder is built with true; the meaning of that flag is in
                // BannerController.
                controller = new BannerController(true);
                break;
            case 103:
                controller = new StaggeredGridItemController();
                break;
            case 6000:
                controller = new CouponViewController();
                break;
            case 7000:
                controller = new GradientPriceController();
                break;
            case 3100:
                controller = new BrickHItemController();
                break;
            case -1000:
                // Pairs with the visible empty-data view: binding changes nothing.
                controller = new BaseBinder() {
                    @Override
                    public void bind(View mView, BaseItem mData) {
                    }
                };
                break;
            default:
                // Pairs with the zero-size fallback view and hides it again on every bind, in case
                // anything made it visible.
                controller = new BaseBinder() {
                    @Override
                    public void bind(View mView, BaseItem mData) {
                        if (mView != null) {
                            mView.setVisibility(View.GONE);
                        }
                    }
                };
                break;
        }
        // isScrolling comes from the base adapter and is copied at creation; only binders from the
        // switch reach this step.
        controller.setScrolling(isScrolling);
        controller.setPage(page);
        return controller;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the item's number decides which case of newView
        // and newController is used.
        return getItem(position).getViewType();
    }

    /**
     * Shows the given list itself, not a copy, without notifying; the owner changes the list in
     * place and notifies.
     */
    public void setDataOnly(List<ItemModel> data) {
        // mDataList is the base adapter's list field, so later reads see every in-place change to
        // the caller's list.
        mDataList = data;
    }

    @Override
    public ItemModel getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    /**
     * Banner of the last created banner row, or null if none has been created yet.
     */
    public MTBanner getBanner() {
        return banner;
    }

    /**
     * Does nothing until a type 10005 row has been created.
     */
    public void innerListScrollToTop() {
        if (homeVPView != null) {
            homeVPView.innerListScrollToTop();
        }
    }

    /**
     * Walks up from the given view through its parents to the first StickyTabRecyclerViewWrapper.
     * Only the first successful lookup is kept; if none is found the field stays null and later
     * calls search again.
     */
    private void findStickyWrapperParent(View itemView) {
        if (stickyWrapperParent != null || itemView == null) {
            return;
        }

        ViewParent viewParent = itemView.getParent();
        while (viewParent != null) {   //如果viewParent不为空
            if (viewParent instanceof StickyTabRecyclerViewWrapper) {
                stickyWrapperParent = (StickyTabRecyclerViewWrapper) viewParent;
                break;
            }
            viewParent = viewParent.getParent();
        }
    }

    /**
     * Hides the indicator when idle and shows it otherwise, and records the state for indicators
     * created later. Example: state 1 shows the indicator; state 0 hides it.
     */
    public void scrollStateChange(int newState) {
        // 0 is the idle scroll state
        if (newState == 0) {
            if (midIndicator != null)
                midIndicator.hide();
        } else {
            if (midIndicator != null)
                midIndicator.show();
        }
        this.scrollState = newState;
    }

    @Override
    public void report(ResImp parentImp) {
        super.report(parentImp);
        if (page != null) {
            page.reportResImp(parentImp);
        }
    }
}
