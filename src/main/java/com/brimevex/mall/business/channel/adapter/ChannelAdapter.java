/*
 * Turns a list of ItemModel entries into rows of a RecyclerView, keyed by the integer that each
 * item returns from getViewType. For one view type, newView builds the row's view and
 * newController builds the binder that fills it, so both switches must keep the same set of cases
 * and matching classes. Types from 10000000 to 20000000 form a separate path: they use a ReactView
 * and an inline binder. The page reporter and the sort listener are read only when a view or
 * binder is created, so set them before the first layout. Attach and detach callbacks start and
 * stop countdown timers and force full width, while onBindViewHolder sets the staggered-grid span
 * for each position.
 */
package com.brimevex.mall.business.channel.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.listener.CustorAdapterListener;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.channel.controller.ChannelFeedsItemController;
import com.brimevex.mall.business.channel.controller.ChannelImageItemController;
import com.brimevex.mall.business.channel.controller.QuickLinkItemController;
import com.brimevex.mall.business.channel.view.EmptyDataView;
import com.brimevex.mall.business.channel.view.NoDataView;
import com.brimevex.mall.business.channel.view.SortDataView;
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
import com.brimevex.mall.business.common.controller.GradientPriceController;
import com.brimevex.mall.business.common.controller.ShortcutBrandTitleController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutAvgController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutBrandWallController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutCController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutTenController;
import com.brimevex.mall.business.common.controller.SortDataController;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.controller.TitleController;
import com.brimevex.mall.business.common.itemcontroller.BrickCouponItemController;
import com.brimevex.mall.business.common.itemcontroller.BrickHItemController;
import com.brimevex.mall.business.common.itemcontroller.BrickShufflingItemController;
import com.brimevex.mall.business.common.itemcontroller.DecorationController;
import com.brimevex.mall.business.common.itemcontroller.ShortcutOnePicItemController;
import com.brimevex.mall.business.common.itemcontroller.ShortcutTwoPicItemController;
import com.brimevex.mall.business.common.itemcontroller.StaggerImgNormalController;
import com.brimevex.mall.business.common.itemview.BrickHorizontalItem;
import com.brimevex.mall.business.common.itemview.CouponItemView;
import com.brimevex.mall.business.common.itemview.ItemDecorationView;
import com.brimevex.mall.business.common.itemview.ItemTitleView;
import com.brimevex.mall.business.common.itemview.ShortcutOnePicItem;
import com.brimevex.mall.business.common.itemview.ShortcutTwoPicItem;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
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
import com.brimevex.mall.business.common.view.FlashSaleView;
import com.brimevex.mall.business.common.view.GradientPriceView;
import com.brimevex.mall.business.common.view.ListImageView;
import com.brimevex.mall.business.common.view.MtBannerView;
import com.brimevex.mall.business.common.view.QuickLinkViewAndController;
import com.brimevex.mall.business.common.view.ShortCutSlideLayout;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;
import com.brimevex.mall.business.common.view.ShortcutLayoutC;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.home.view.BrickShufflingController;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReporter;
import com.report.ResImp;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactReportUtil;
import com.obvelia.base.view.react.ReactView;
import com.obvelia.base.view.react.ReactViewUtil;
import com.youth.banner.MTBanner;

/**
 * Every item in mDataList must return from getViewType one of the types handled below; any other
 * value gets the hidden placeholder.
 */
public class ChannelAdapter extends BaseRecycleAdapter<ItemModel> {

    /**
     * Assigned only when a type 5000 view is created, and holds the banner of the most recent one;
     * it stays null if no banner row was ever created.
     */
    private MTBanner banner;
    /**
     * Overwritten each time newController builds a type 4000 binder, so it refers only to the most
     * recent one.
     */
    private FlashSaleController flashSaleController;
    /**
     * Overwritten each time newController builds a type 4001 binder, in the same way as
     * flashSaleController.
     */
    private FlashSaleHorizontalController flashSaleHorizontalController;
    /**
     * Refers to the most recently created type -3000 view and stays null until one exists;
     * getSortView exposes it.
     */
    private SortDataView sortDataView;
    /**
     * Passed to every binder through setPage and into the constructors of the React, shuffling
     * (4003) and quick link (115) views. Views and binders made earlier keep the value they were
     * given, so replacing the page later does not reach them.
     */
    private PageReporter page;
    /**
     * Copied into each SortDataController when it is created, so it must be set before the sort
     * row is first built.
     */
    private SortDataView.OnSortClickListener onSortClickListener;

    /**
     * Affects only sort binders created after this call.
     */
    public void setOnSortClickListener(SortDataView.OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * Also call this before the first layout; binders and views created earlier keep the old
     * reporter.
     */
    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * After the base binding, this sets how wide the row is in a staggered grid. Only
     * ChannelGoodsListResponse.Item entries take a single column; every other item spans all
     * columns. For example, with the list [banner, title, goodsA, goodsB], positions 0 and 1 are
     * full width and goodsA and goodsB sit side by side.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder != null && holder.itemView != null) {
            // Only StaggeredGridLayoutManager layout params carry a span setting. Under any other
            // layout manager the row is left alone and a warning is logged.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                if (CollectionUtils.isEmpty(mDataList)) {
                    layoutParams.setFullSpan(true);
                }
                // This branch runs after the empty-list check and sets the span again in both
                // cases, so its result is the one that stays.
                if (mDataList.get(position) instanceof ChannelGoodsListResponse.Item) {
                    layoutParams.setFullSpan(false);
                } else {
                    layoutParams.setFullSpan(true);
                }
            } else {
                AppLogger.warn("ChannelAdapter", "viewHolder it may be wrong,please check view layoutParams!!!");
            }
        }

    }


    /**
     * Registers attach and detach hooks. Binders that run timers start them only while their row
     * is on screen and stop them when the row scrolls off.
     */
    public ChannelAdapter() {
        setCustorAdapterListener(new CustorAdapterListener() {
            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                // Rows without a binder get neither span handling nor timer handling.
                if (holder.controller == null) return;

                // Feed, image, staggered image, grid item and quick link rows keep the span that
                // onBindViewHolder chose. Every other row is forced to full width again on attach.
                // A row marked GONE, such as the unknown-type placeholder, is skipped.
                if (!(holder.controller instanceof ChannelFeedsItemController)
                        && !(holder.controller instanceof ChannelImageItemController)
                        && !(holder.controller instanceof StaggerImgNormalController)
                        && !(holder.controller instanceof StaggeredGridItemController)
                        && !(holder.controller instanceof QuickLinkItemController)) {
                    if (holder.itemView.getVisibility() != View.GONE) {
                        com.zhy.adapter.recyclerview.utils.WrapperUtils.setFullSpan(holder);
                    }
                }

                // Each timer started here has a matching stop in onViewDetachedFromWindow. A new
                // timed binder type needs entries in both places, or its timer keeps running after
                // the row leaves the screen.
                if (holder.controller instanceof FlashSaleController) {
                    ((FlashSaleController) holder.controller).startRefreshTime();
                }
                if (holder.controller instanceof FlashSaleHorizontalController) {
                    ((FlashSaleHorizontalController) holder.controller).startRefreshTime();
                }
                if (holder.controller instanceof GradientPriceController) {
                    ((GradientPriceController) holder.controller).startRefreshTime();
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
                // Mirrors the attach checks type for type, stopping the same five timers that
                // attach started.
                if (holder.controller == null) return;
                if (holder.controller instanceof FlashSaleController) {
                    ((FlashSaleController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof FlashSaleHorizontalController) {
                    ((FlashSaleHorizontalController) holder.controller).cancelRefreshTime();
                }
                if (holder.controller instanceof GradientPriceController) {
                    ((GradientPriceController) holder.controller).cancelRefreshTime();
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
     * Creates the view for one view type. newController must give the same type a binder that
     * expects this view class. Several types share one view class and differ only in their binder.
     */
    @Override
    protected ViewProvider newView(ViewGroup parent, int viewType) {
        // React view types
        if (viewType >= 10000000 && viewType <= 20000000) {
            return new ReactView(parent.getContext());
        }
        ViewProvider viewProvider = null;
        switch (viewType) {
            case 103:
                viewProvider = StaggeredGridItemView.newInstance(parent);
                break;
            case 104:
                viewProvider = ListImageView.newInstance(parent);
                break;
            case 105:
                viewProvider = ItemTitleView.newInstance(parent);
                break;
            case 106:
                viewProvider = ItemDecorationView.newInstance(parent);
                break;
            case 107:
                viewProvider = ShortcutOnePicItem.newInstance(parent);
                break;
            case 108:
                viewProvider = ShortcutTwoPicItem.newInstance(parent);
                break;
            case 109:
                viewProvider = CouponItemView.newInstance(parent);
                break;
            //快捷入口
            case 1001:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1002:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1003:
                viewProvider = ShortcutLayoutC.newInstance(parent);
                break;
            case 1004:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1005:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1006:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1007:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1008:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1009:
                viewProvider = ShortcutLayoutAvg.newInstance(parent);
                break;
            case 1010:
                viewProvider = ShortCutSlideLayout.newInstance(parent);
                break;
            case 1012:
                viewProvider = BrandWallTitleLayout.newInstance(parent);
                break;
            case 1013:
                viewProvider = BrandWallLayout.newInstance(parent);
                break;
            // 积木组装
            case 2001:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2002:
                viewProvider = BrickGroupLayoutB.newInstance(parent);
                break;
            case 2003:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2004:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2005:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2006:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 2007:
                viewProvider = BrickGroupAvgLayout.newInstance(parent);
                break;
            case 3000:
                viewProvider = BrickLayoutA.newInstance(parent);
                break;
            case 3001:
                viewProvider = BrickLayoutB.newInstance(parent);
                break;
            case 3002:
                viewProvider = BrickLayoutC.newInstance(parent);
                break;
            // Types 3003 to 3005 reuse the views of 3000 to 3002. newController gives them the
            // horizontal controllers instead of the A, B and C controllers.
            case 3003:
                viewProvider = BrickLayoutA.newInstance(parent);
                break;
            case 3004:
                viewProvider = BrickLayoutB.newInstance(parent);
                break;
            case 3005:
                viewProvider = BrickLayoutC.newInstance(parent);
                break;
            case 3007:
                viewProvider = BrickLayoutSeven.newInstance(parent);
                break;
            case 3008:
                viewProvider = BrickLayoutEight.newInstance(parent);
                break;
            case 4000:
                viewProvider = FlashSaleView.newInstance(parent);
                break;
            // 4000 and 4001 share FlashSaleView. Only their binders differ: FlashSaleController
            // for 4000 and FlashSaleHorizontalController for 4001.
            case 4001:
                viewProvider = FlashSaleView.newInstance(parent);
                break;
            case 4003:
                // This view also acts as its own controller and reads page here, so a null page at
                // creation time stays null for this row.
                viewProvider = new BrickShufflingController(parent.getContext(), page);
                break;
            case 4004:
                viewProvider = BrickFlashSaleFourView.newInstance(parent);
                break;
            // The no-data (-1100) and empty-data (-1000) views are paired with a binder whose bind
            // does nothing, so they show only their static layout.
            case -1100:
                viewProvider = NoDataView.newInstance(parent);
                break;
            case -1000:
                viewProvider = EmptyDataView.newInstance(parent);
                break;
            case -3000:
                viewProvider = SortDataView.newInstance(parent);
                // Keeps this instance so that getSortView can return it. A later -3000 view
                // replaces the reference.
                sortDataView = (SortDataView) viewProvider;
                break;
            case 5000:
                viewProvider = MtBannerView.newInstance(parent);
                // Captures the inner MTBanner so that getBanner can expose it.
                banner = ((MtBannerView) viewProvider).getBanner();
                break;
            case 6000:
                viewProvider = CouponView.newInstance(parent);
                break;
            case 115:
                // Like 4003, this view is built with page and keeps the value it had at creation.
                viewProvider = new QuickLinkViewAndController(parent.getContext(), page);
                break;
            case 3100:
                viewProvider = BrickHorizontalItem.newInstance(parent);
                break;
            case 7000:
                viewProvider = GradientPriceView.newInstance(parent);
                break;
            default:
                // Unknown types get a hidden, zero-sized placeholder
                viewProvider = NoDataView.newInstance(parent);
                if (viewProvider.getView() == null || viewProvider.getView().getLayoutParams() == null)
                    return viewProvider;
                viewProvider.getView().setVisibility(View.GONE);
                viewProvider.getView().getLayoutParams().height = 0;
                viewProvider.getView().getLayoutParams().width = 0;
                break;
        }
        return viewProvider;
    }

    /**
     * Creates the binder for one view type, paired with the view from newView. A type with no case
     * falls through to a binder that hides the row. Every binder leaves with page set.
     */
    @Override
    protected BaseBinder newController(int viewType) {
        BaseBinder baseBinder = null;
        // React view types
        if (viewType >= 10000000 && viewType <= 20000000) {
            // Binds a BrickResponse.Brick to the ReactView. With no brick or no targetModel, the
            // row is hidden; otherwise the row is shown, and only a ReactBean target is loaded and
            // reported.
            baseBinder = new BaseBinder<ReactView, BrickResponse.Brick>() {
                @Override
                public void bind(ReactView reactView, BrickResponse.Brick brick) {
                    // Page and posid are set on every bind, before the visibility check.
                    reactView.setPage(getPage());
                    reactView.setPosid(brick.posid);
                    if (brick == null || brick.targetModel == null) {
                        reactView.setVisibility(View.GONE);
                    } else {
                        reactView.setVisibility(View.VISIBLE);
                        if (brick.targetModel instanceof ReactBean) {
                            // Update runs only when the target differs from the bean already in
                            // the view. Rebinding the same item, for example after scrolling back,
                            // does not reload the view.
                            if (!brick.targetModel.equals(ReactViewUtil.getReactBean(reactView))) {
                                reactView.update((ReactBean) brick.targetModel);
                            }

                            // An impression is reported on every bind of a ReactBean, including
                            // binds that skip the update.
                            ReactReportUtil.reportReactImp(brick.posid, getPage(), reactView, (ReactBean) brick.targetModel);
                        }
                    }
                }
            };
            // The React path returns here, so the page assignment at the end of the method does
            // not run for it and is done here instead.
            baseBinder.setPage(page);
            return baseBinder;
        }
        switch (viewType) {
            case 103:
                baseBinder = new ChannelFeedsItemController();
                break;
            case 104:
                baseBinder = new ChannelImageItemController();
                break;
            case 105:
                baseBinder = new TitleController();
                break;
            case 106:
                baseBinder = new DecorationController();
                break;
            case 107:
                baseBinder = new ShortcutOnePicItemController();
                break;
            case 108:
                baseBinder = new ShortcutTwoPicItemController();
                break;
            case 109:
                baseBinder = new BrickCouponItemController();
                break;
            //快捷入口
            case 1001:
                // The type number passed in is how the binder tells apart rows that share the
                // ShortcutLayoutAvg view.
                baseBinder = new ShortcutLayoutAvgController(1001);
                break;
            case 1002:
                baseBinder = new ShortcutLayoutAvgController(1002);
                break;
            case 1003:
                baseBinder = new ShortcutLayoutCController();
                break;
            case 1004:
                baseBinder = new ShortcutLayoutAvgController(1004);
                break;
            case 1005:
                baseBinder = new ShortcutLayoutAvgController(1005);
                break;
            case 1006:
                baseBinder = new ShortcutLayoutAvgController(1006);
                break;
            case 1007:
                baseBinder = new ShortcutLayoutAvgController(1007);
                break;
            case 1008:
                baseBinder = new ShortcutLayoutAvgController(1008);
                break;
            case 1009:
                baseBinder = new ShortcutLayoutAvgController(1009);
                break;
            case 1010:
                baseBinder = new ShortcutLayoutTenController();
                break;
            case 1012:
                baseBinder = new ShortcutBrandTitleController();
                break;
            case 1013:
                baseBinder = new ShortcutLayoutBrandWallController();
                break;
            // 积木组装
            case 2001:
                baseBinder = new BrickGroupLayoutAvgController(2001);
                break;
            case 2002:
                baseBinder = new BrickGroupLayoutBController();
                break;
            case 2003:
                baseBinder = new BrickGroupLayoutAvgController(2003);
                break;
            case 2004:
                baseBinder = new BrickGroupLayoutAvgController(2004);
                break;
            case 2005:
                baseBinder = new BrickGroupLayoutAvgController(2005);
                break;
            case 2006:
                baseBinder = new BrickGroupLayoutAvgController(2006);
                break;
            case 2007:
                baseBinder = new BrickGroupLayoutAvgController(2007);
                break;
            case 3000:
                baseBinder = new BrickLayoutAController();
                break;
            case 3001:
                baseBinder = new BrickLayoutBController();
                break;
            case 3002:
                baseBinder = new BrickLayoutCController();
                break;
            case 3003:
                baseBinder = new BrickLayoutHorizontalController();
                break;
            case 3004:
                baseBinder = new BrickLayoutHorizontalBController();
                break;
            case 3005:
                baseBinder = new BrickLayoutHorizontalCController();
                break;
            case 3007:
                baseBinder = new BrickLayoutSevenController();
                break;
            case 3008:
                baseBinder = new BrickLayoutEightController();
                break;
            case 4000:
                // The field is replaced by every new flash-sale binder. Timers are still
                // controlled through each row's own binder in the attach and detach hooks.
                flashSaleController = new FlashSaleController();
                baseBinder = flashSaleController;
                break;
            case 4001:
                flashSaleHorizontalController = new FlashSaleHorizontalController();
                baseBinder = flashSaleHorizontalController;
                break;
            case 4003:
                baseBinder = new BrickShufflingItemController();
                break;
            case 4004:
                baseBinder = new BrickFlashSaleFourController();
                break;
            // Placeholder rows need no data, so their binder does nothing.
            case -1100:
            case -1000:
                baseBinder = new BaseBinder() {
                    @Override
                    public void bind(View view, BaseItem obj) {
                    }
                };
                break;
            case -3000:
                // Captures the listener that is current at creation time, which is why
                // setOnSortClickListener must come first.
                SortDataController s = new SortDataController();
                s.setOnSortClickListener(onSortClickListener);
                baseBinder = s;
                break;
            case 5000:
                baseBinder = new BannerController(false);
                break;
            case 6000:
                baseBinder = new CouponViewController();
                break;
            case 115:
                baseBinder = new QuickLinkItemController();
                break;
            case 3100:
                baseBinder = new BrickHItemController();
                break;
            case 7000:
                baseBinder = new GradientPriceController();
                break;
        }
        // Unknown types hide their view
        if (baseBinder == null) {
            baseBinder = new BaseBinder() {

                @Override
                public void bind(View view, BaseItem obj) {
                    if (null != view)
                        view.setVisibility(View.GONE);
                }
            };
        }
        if (baseBinder != null) {
            baseBinder.setPage(page);
        }
        return baseBinder;
    }

    /**
     * An item's id is its index, so inserting an item at index 0 gives every later item a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The types that newView and newController switch on come straight from each model's
     * getViewType.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * Null until a type 5000 row has been created, for example before the first layout.
     */
    public MTBanner getBanner() {
        return banner;
    }

    /**
     * Null until a -3000 row has been created.
     */
    public SortDataView getSortView() {
        return sortDataView;
    }

    /**
     * Runs the base adapter's impression reporting and then forwards the same ResImp to the page.
     * Without a page, only the base reporting happens.
     */
    @Override
    public void report(ResImp resImp) {
        super.report(resImp);
        if (page != null)
            page.reportResImp(resImp);
    }


}
