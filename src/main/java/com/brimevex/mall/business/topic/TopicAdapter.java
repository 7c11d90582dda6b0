/*
 * Builds the RecyclerView controllers for a topic page by extending HomePageAdapter. newController
 * maps each view type to a BaseBinder: a React-based binder for a numeric range, fixed controllers
 * for known codes and a hiding binder otherwise. The adapter listener set in the constructor runs
 * as each holder attaches or detaches. On attach it makes items span full width and starts the
 * controllers' timers; on detach it stops those same timers.
 */
package com.brimevex.mall.business.topic;

import android.view.View;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.listener.AdapterListener;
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
import com.brimevex.mall.business.common.controller.CouponViewController;
import com.brimevex.mall.business.common.controller.FlashSaleController;
import com.brimevex.mall.business.common.controller.FlashSaleHorizontalController;
import com.brimevex.mall.business.common.controller.GradientPriceController;
import com.brimevex.mall.business.common.controller.ShortcutBrandTitleController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutAvgController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutBrandWallController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutCController;
import com.brimevex.mall.business.common.controller.ShortcutLayoutTenController;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.itemcontroller.BrickShufflingItemController;
import com.brimevex.mall.business.common.itemcontroller.DecorationController;
import com.brimevex.mall.business.common.itemcontroller.StaggerImgNormalController;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactView;
import com.obvelia.base.view.react.ReactViewUtil;

public class TopicAdapter extends HomePageAdapter {

    /**
     * Holds the controller made most recently for type 4000 or 4001; each new creation replaces
     * the reference.
     */
    private FlashSaleController flashSaleController;
    private FlashSaleHorizontalController flashSaleHorizontalController;

    private String subjectGroupId;

    public void setSubjectGroupId(String subjectGroupId) {
        this.subjectGroupId = subjectGroupId;
    }

    public TopicAdapter() {
        // Timers run only while the item is attached to the window. Each start on attach has a
        // matching cancel or stop on detach for the same controller types.
        setCustorAdapterListener(new AdapterListener(){
            @Override
            public void onViewAttachedToWindow(BaseRecycleAdapter.BaseViewHolder holder) {
                BaseBinder baseBinder = holder.controller;
                if (baseBinder == null) return;
                // Staggered grid items are left out here
                if (!((baseBinder instanceof StaggerImgNormalController) || (baseBinder instanceof StaggeredGridItemController))) {
                    // Makes the item take the full row of a staggered grid. The two staggered
                    // controller types keep a single column so they lay out as a grid.
                    com.zhy.adapter.recyclerview.utils.WrapperUtils.setFullSpan(holder);
                }
                if (baseBinder instanceof FlashSaleController) {
                    ((FlashSaleController) baseBinder).startRefreshTime();
                }
                if (baseBinder instanceof FlashSaleHorizontalController){
                    ((FlashSaleHorizontalController) baseBinder).startRefreshTime();
                }
                if (holder.controller instanceof GradientPriceController) {
                    ((GradientPriceController) holder.controller).startRefreshTime();
                }

                if (baseBinder instanceof BrickShufflingItemController) {
                    ((BrickShufflingItemController) baseBinder).startTime();
                }

                if (baseBinder instanceof BrickFlashSaleFourController) {
                    ((BrickFlashSaleFourController) baseBinder).startTime();
                }
            }

            @Override
            public void onViewDetachedFromWindow(BaseRecycleAdapter.BaseViewHolder holder) {
                // Holders without a controller have no timers to stop.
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

    @Override
    protected BaseBinder newController(int type) {
        BaseBinder baseBinder = null;
        // Types from 10000000 through 20000000, inclusive, get a React binder that is returned at
        // once, so it skips the setPage call at the end.
        if (type >= 10000000 && type <= 20000000) {
            AppLogger.debug("brickReact", "newController: in type :" + type);
            return new BaseBinder<ReactView, BrickResponse.Brick>() {
                @Override
                public void bind(ReactView contentView, BrickResponse.Brick bean) {
                    // A brick with no targetModel hides the view. A non-React targetModel leaves
                    // the view visible without updating it.
                    if (bean != null && bean.targetModel != null) {
                        contentView.setVisibility(View.VISIBLE);
                        if (bean.targetModel instanceof ReactBean) {
                            ReactBean oldReactBean = ReactViewUtil.getReactBean(contentView);
                            // Calls update only when the new model differs from the ReactBean the
                            // view already holds, so rebinding the same brick does not reload it.
                            // A view with no bean yet compares unequal and is updated.
                            if (!bean.targetModel.equals(oldReactBean)) {
                                contentView.update((ReactBean) bean.targetModel);
                            }
                        }
                    } else {
                        contentView.setVisibility(View.GONE);
                    }
                }
            };
        }

        switch (type) {
            case 1001:
                // One controller class serves several shortcut layouts; the type code passed in
                // tells the instances apart. The 200x cases below do the same for
                // BrickGroupLayoutAvgController.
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
            case -1000:
                // Type -1000 binds nothing, leaving its view as inflated and visible.
                baseBinder = new BaseBinder<View, BaseItem>() {
                    @Override
                    public void bind(View contentView, BaseItem entity) {
                    }
                };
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
            case 4000:
                // Kept in a field as well as returned.
                flashSaleController = new FlashSaleController();
                baseBinder = flashSaleController;
                break;
            case 4001:
                flashSaleHorizontalController = new FlashSaleHorizontalController();
                baseBinder = flashSaleHorizontalController;
                break;
            case 3008:
                baseBinder = new BrickLayoutEightController();
                break;
            case 4003:
                baseBinder = new BrickShufflingItemController();
                break;
            case 4004:
                baseBinder = new BrickFlashSaleFourController();
                break;
            // banner
            case 5000:
                baseBinder = new BannerController(false);
                break;
            case 106:
                baseBinder = new DecorationController();
                break;
            case 103:
                baseBinder = new StaggeredGridItemController();
                break;
            case 7000:
                baseBinder = new GradientPriceController();
                break;
            case 6000:
                baseBinder = new CouponViewController();
                break;
            default:
                // Unknown types get a binder that hides the view, so unsupported bricks take no
                // visible space.
                baseBinder = new BaseBinder<View, BaseItem>() {
                    @Override
                    public void bind(View contentView, BaseItem entity) {
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                    }
                };
                break;
        }
        // Every case of the switch, default included, assigns a binder before this point.
        if (baseBinder != null) {
            baseBinder.setPage(page);
        }

        return baseBinder;
    }

}
