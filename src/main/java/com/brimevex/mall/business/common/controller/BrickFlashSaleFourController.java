/*
 * Binds a flash-sale brick onto BrickFlashSaleFourView, showing up to two goods and up to two
 * shortcut entries. It reads the pre-parsed FlashSaleConfModel from the brick. Once server time is
 * past the configured deadline, it switches to the first series entry, whose non-empty values
 * replace the goods, times, title and entries. The chosen values stay in fields that the click
 * listeners and helpers read later. The countdown's finish callback can call bind again to
 * re-evaluate the deadline, and startTime and stopTime forward to the view stored by the last
 * bind.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickFlashSaleFourView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.RatioImageView;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.ArrayList;

public class BrickFlashSaleFourController extends BaseBinder<BrickFlashSaleFourView, BrickResponse.Brick> {

    private FlashSaleConfModel confModel;
    /**
     * These lists hold the goods and shortcut entries on display, taken from either the base
     * config or the first series. The click listeners read them at click time.
     */
    private ArrayList<FlashSaleGoodsEntity> list = new ArrayList<>();
    private ArrayList<EntryModel> entry = new ArrayList<>();
    /**
     * Both fields are stored before the null checks in bind, so even a bind that returns early
     * replaces what startTime, stopTime and the helpers use.
     */
    private BrickResponse.Brick model;
    private BrickFlashSaleFourView view;
    /**
     * Countdown bounds passed to updateCountDownView. Series values override them only when
     * nonzero.
     */
    private long startTime;
    private long deadlineTime;
    public String title;

    @Override
    public void bind(final BrickFlashSaleFourView view, final BrickResponse.Brick model) {
        this.view = view;
        this.model = model;
        if (view == null || model == null || model.conf == null) return;
        if (model.targetModel instanceof FlashSaleConfModel) {
            confModel = (FlashSaleConfModel) model.targetModel;
        } else {
            return;
        }
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) return;
        list = confModel.items;
        entry = confModel.entry;
        title = confModel.title;
        startTime = confModel.start;
        deadlineTime = confModel.deadline;
        //是否为连续场
        boolean isSeries = TimeUtils.getServerTime() > TimeUtils.toMillis(confModel.deadline);
        if (isSeries) {//连续场
            if (!CollectionUtils.isEmpty(confModel.series)) {
                // Only the first series is used. A series with no items leaves every base value in
                // place.
                FlashSaleConfModel.Series series = confModel.series.get(0);
                if (!CollectionUtils.isEmpty(series.items)) {
                    list = series.items;
                    if (series.start != 0) {
                        startTime = series.start;
                    }
                    if (series.deadline != 0) {
                        deadlineTime = series.deadline;
                    }
                    if (!TextUtils.isEmpty(series.title)) {
                        title = series.title;
                    }
                    if (!CollectionUtils.isEmpty(series.entry)) {
                        entry = series.entry;
                    }
                }
            }
        }
        // The listener is replaced on every bind.
        view.setCountDownListener(new BrickFlashSaleFourView.CountDownListener() {
            @Override
            public void onFinish() {
                // When the countdown ends while startTime still equals the base start and series
                // exist, bind runs again. The rebind re-evaluates the deadline against the current
                // server time.
                if (startTime == confModel.start) {//起始值相同
                    if (!CollectionUtils.isEmpty(confModel.series)) {//还有序列场
                        bind(view, model);
                    }
                }
            }
        });
        view.getSuperSeckillTitle().setText(title);
        view.updateCountDownView(startTime, deadlineTime);
        // The items list is non-empty here, so index 0 exists; a null first item hides the first
        // slot.
        if (list.get(0) != null) {
            view.getFirstGoodsLay().setVisibility(View.VISIBLE);
            bindGoodsView(0, view.getFisrtImage(), view.getFirstMarketPrice(), view.getFirstSeckillPrice());
        } else {
            view.getFirstGoodsLay().setVisibility(View.GONE);
        }
        // The second slot needs at least two items and a non-null second one.
        if (list.size() > 1 && list.get(1) != null) {
            view.getSecondGoodsLay().setVisibility(View.VISIBLE);
            bindGoodsView(1, view.getSecondImage(), view.getSecondMarketPrice(), view.getSecondSeckillPrice());
        } else {
            view.getSecondGoodsLay().setVisibility(View.GONE);
        }

        // Shows one shortcut per entry, up to two, and hides any slot that has no entry.
        if (!CollectionUtils.isEmpty(entry)) {
            view.getShortcutFirstImage().setVisibility(View.VISIBLE);
            bindShortcutView(0, view.getShortcutFirstImage());
            if (entry.size() > 1) {
                view.getShortcutSecondImage().setVisibility(View.VISIBLE);
                bindShortcutView(1, view.getShortcutSecondImage());
            } else {
                view.getShortcutSecondImage().setVisibility(View.GONE);
            }
        } else {
            view.getShortcutFirstImage().setVisibility(View.GONE);
            view.getShortcutSecondImage().setVisibility(View.GONE);
        }
        view.getFirstGoodsLay().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The listener reads the list field at click time, so a rebind changes the target.
                // A goods link opens directly; otherwise goGoodPage builds a detail URL.
                if (CollectionUtils.isEmpty(list)) return;
                String url = list.get(0).link;
                if (!TextUtils.isEmpty(url)) {
                    Router2.forUrl(url).withRefPageId(model.posid).setPage(getPage()).openUri();
                } else {
                    goGoodPage(0);
                }
            }
        });
        view.getSecondGoodsLay().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (CollectionUtils.isEmpty(list)) return;
                if (list.size() > 1) {
                    String url = list.get(1).link;
                    if (!TextUtils.isEmpty(url)) {
                        Router2.forUrl(url).withRefPageId(model.posid).setPage(getPage()).openUri();
                    } else {
                        goGoodPage(1);
                    }
                }
            }
        });
        view.getShortcutFirstImage().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!CollectionUtils.isEmpty(entry)) {
                    Router2.forUrl(entry.get(0).link).withRefPageId(model.posid).setPage(getPage()).openUri();
                }
            }
        });
        view.getShortcutSecondImage().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!CollectionUtils.isEmpty(entry)) {
                    if (entry.size() > 1) {
                        Router2.forUrl(entry.get(1).link).withRefPageId(model.posid).setPage(getPage()).openUri();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a bind has stored a view.
     */
    public void startTime() {
        if (view != null) {
            view.startTime();
        }

    }

    public void stopTime() {
        if (view != null) {
            view.stopTime();
        }
    }

    /**
     * Loads the goods thumbnail and shows the market price struck through and the sale price. A
     * sale price of zero or less keeps its space as INVISIBLE, while a market price of zero or
     * less collapses to GONE.
     */
    private void bindGoodsView(int position, ImageView imageView, final TextView marketPriceTv, final TextView seckillPriceTv) {
        if (CollectionUtils.isEmpty(list)) return;
        final FlashSaleGoodsEntity goodsEntity = list.get(position);
        ImageLoader.getInstance().display(goodsEntity.thumb_url, imageView);
        marketPriceTv.setText(TextFormatter.formatPriceWithSymbol(goodsEntity.market_price));
        // setFlags replaces all paint flags with exactly anti-aliasing plus strike-through.
        marketPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        TextFormatter.setPriceText(seckillPriceTv, 9, goodsEntity.min_price);
        if (goodsEntity.min_price > 0) {
            seckillPriceTv.setVisibility(View.VISIBLE);
        } else {
            seckillPriceTv.setVisibility(View.INVISIBLE);
        }
        if (goodsEntity.market_price > 0) {
            marketPriceTv.setVisibility(View.VISIBLE);
        } else {
            marketPriceTv.setVisibility(View.GONE);
        }
        // The report target is the normalized link when one exists, and otherwise a goods URL
        // built from goods_id, which mirrors the two click paths.
        String targetId = "";
        if (!TextUtils.isEmpty(goodsEntity.link)) {
            targetId = PageReportHelper.normalizeUri(goodsEntity.link);
        } else {
            targetId = PageReportHelper.goodsUrl(goodsEntity.goods_id);
        }
        // An impression is reported on every bind of this slot. Exposure is then bound to the
        // whole brick view rather than the single slot.
        ResImp resImp = new ResImp(model.posid, targetId, goodsEntity.tdata);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, this.view);
    }

    private void bindShortcutView(int position, RatioImageView imageView) {
        if (CollectionUtils.isEmpty(entry)) return;
        ImageLoader.getInstance().display(entry.get(position).image, imageView);
        String targetId = PageReportHelper.normalizeUri(entry.get(position).link);
        // Shortcut entries have no tdata, so the impression carries null.
        ResImp resImp = new ResImp(model.posid, targetId, null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, this.view);
    }

    /**
     * Builds the detail URL from the entity and passes its tdata as the referrer position. A null
     * entity opens nothing.
     */
    private void goGoodPage(int position) {
        FlashSaleGoodsEntity goodsEntity = list.get(position);
        if (goodsEntity != null) {
            String url = GoodsDetailHelper.buildGoodsUrl(goodsEntity);
            Router2.forUrl(url).withRefPageId(model.posid)
                    .withRefPosId(goodsEntity.tdata)
                    .setPage(page)
                    .openUri();
        }
    }

}
