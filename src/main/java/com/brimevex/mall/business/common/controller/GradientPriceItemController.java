/*
 * Fills one tiered-price goods card from its entity: thumbnail, up to three buyer avatars, sales
 * count, an optional recommend row, a marked title, the price ranges and the sale button. It then
 * sets click routing and exposure reporting. bind stores the view and entity in fields and calls
 * updateStatus after the avatar and sales rows are set, so the sale status can hide those rows
 * again. updateStatus can also be called later on its own to restyle the button, but it does
 * nothing until bind has run with non-null arguments.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.view.GradientPriceItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

public class GradientPriceItemController extends BaseBinder<GradientPriceItemView, GradientPriceGoodsEntity> {
    /**
     * Kept along with the view so updateStatus can still work after bind returns.
     */
    private GradientPriceGoodsEntity item;
    private int lines;
    private String titleName;
    private GradientPriceItemView view;
    /**
     * bind copies this onto each entity's posid, and the sale button's overlap link also passes it
     * as the ref page id.
     */
    private String refPosId;

    public GradientPriceItemController(String refPosId) {
        this.refPosId = refPosId;
    }

    @Override
    public void bind(final GradientPriceItemView view, GradientPriceGoodsEntity item) {
        if (null == view || null == item) {
            return;
        }
        this.view = view;
        // posid is overwritten below with refPosId, so the detail links built in the click
        // listeners pass refPosId as the ref page id.
        this.item = item;

        /**
         * 将posid传递下去
         * */
        this.item.posid = refPosId;

        //展示缩略图
        ImageLoader.getInstance().displayWithPlaceholderNoCache(item.thumb_url, view.getImageView(), AppResources.mipmap.ic_default);

        // Stays 0 when there are no avatars; otherwise it is the avatar count capped at 3, so 5
        // avatars give 3 and 2 avatars give 2.
        int num = 0;//购买人数要显示的头像个数
        //头像
        if (CollectionUtils.isEmpty(item.avatars)) {
            view.getStackingLayout().setVisibility(View.GONE);
        } else {
            view.getStackingLayout().setVisibility(View.VISIBLE);
            // All three slots are hidden first, so slots beyond num stay hidden even if an earlier
            // bind on this view showed them.
            view.getHeadPortrait1().setVisibility(View.GONE);
            view.getHeadPortrait2().setVisibility(View.GONE);
            view.getHeadPortrait3().setVisibility(View.GONE);
            //计算需要显示的头像个数
            num = item.avatars.size() <= 3 ? item.avatars.size() : 3;

            // Each case shows the first num slots in order and loads avatars 0 to num-1 into them.
            switch (num) {
                case 1:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    break;
                case 2:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    break;
                case 3:
                    view.getHeadPortrait1().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), view.getHeadPortrait1());
                    view.getHeadPortrait2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), view.getHeadPortrait2());
                    view.getHeadPortrait3().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(2), view.getHeadPortrait3());
                    break;
                default:
                    break;
            }
        }

        //销量
        if (item.sales <= 0) {
            // Zero or negative sales hide the count; updateStatus also hides it for status 1, even
            // when sales are positive.
            view.getSaleNum().setVisibility(View.GONE);
        } else {
            view.getSaleNum().setText(TextFormatter.getFormattedStringRes(AppResources.string.text_person_gone_sale,
                    TextFormatter.formatCountWan(item.sales, item.sales_text)));
            view.getSaleNum().setVisibility(View.VISIBLE);
        }

        //评论和标题
        if (item.recommend == null) {
            view.getRecommendLayout().setVisibility(View.GONE);
            // The title gets two lines when there is no recommend row and one line when there is.
            lines = 2;
        } else {
            lines = 1;
            view.getRecommendLayout().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayDefault(item.recommend.avatar, view.getRecommendImg());
            if(!TextUtils.isEmpty(item.recommend.content)){
                view.getRecommendText().setText(TextFormatter.normalizeText(item.recommend.content));
            } else {
                view.getRecommendText().setText("");
            }
        }
        view.getTitle().setMaxLines(lines);

        if (TextUtils.isEmpty(item.goods_name)) {
            titleName = item.short_name;
        } else {
            titleName = item.goods_name;
        }

        //标题
        MarkModel markModel = new MarkModel();
        markModel.style = item.mark_style;
        // Mark text is set only for a non-zero style.
        if (item.mark_style != 0) {
            markModel.text = item.mark;
        }
        CharSequence charSequence = MarkImageHelper.getInstance().buildSingleMarkText(view.getContext(), titleName, markModel);
        // updateStatus runs next, after the avatar and sales rows are filled, so that status 1 can
        // hide them.
        view.getTitle().setText(charSequence);

        // 刷新按钮状态
        updateStatus();

        //阶梯价
        if (CollectionUtils.isEmpty(item.ranges)) {
            view.getPriceGradient().setVisibility(View.GONE);
        } else {
            view.getPriceGradient().setVisibility(View.VISIBLE);
            view.getPriceGradient().setItems(item.ranges);
            view.getPriceGradient().invalidate();
        }

        // The button goes to the overlap button's link only when the item is not sold out, the
        // status is 1 or 2, and the overlap button has text. That is the same case in which
        // updateStatus shows the overlap text; every other case opens the goods detail page.
        view.getSaleBtn().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!item.sold_out && (item.saleStatus == 1 || item.saleStatus == 2)
                        && null != item.overlap_button && null != item.overlap_button.text) {
                    // This path uses refPosId as the ref page id and sets no ref pos id. The
                    // detail path passes tdata as the ref pos id and posid, which equals refPosId,
                    // as the ref page id.
                    Router2.forUrl(item.overlap_button.link).withPageReporter(page).withRefPageId(refPosId).navigate(v.getContext());
                } else {
                    Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPosId(item.tdata).withRefPageId(item.posid).withPageReporter(page).navigate(v.getContext());
                }
            }
        });

        // A tap on the rest of the card always opens goods detail, whatever the sale status.
        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {//在这里跳转逻辑
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPageId(item.posid).withRefPosId(item.tdata).withPageReporter(page).navigate(v.getContext());
            }
        });

        //曝光
        ResImp resImp = ResImpFactory.fromGoodsEntity(item);
        // Built from the entity after posid was set, then reported on every bind and bound to the
        // view.
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }

    /**
     * 当前商品刷新状态
     * */
    public void updateStatus() {
        if (null == view || null == item) {
            return;
        }

        int saleStatus = item.saleStatus;
        // sold_out is checked first and wins over saleStatus; statuses other than 1, 2 and 3 leave
        // the button as it was.
        if (item.sold_out) {
            view.getSaleBtn().setBackgroundResource(AppResources.drawable.over_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.string.text_gone_sale));
        } else if (saleStatus == 1) {
            // When overlap text is present, statuses 1 and 2 show it instead of the default label;
            // only the background differs between those two statuses.
            if (null != item.overlap_button && null != item.overlap_button.text) {
                view.getSaleBtn().setBackgroundResource(AppResources.drawable.over_sale_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                view.getSaleBtn().setBackgroundResource(AppResources.drawable.over_sale_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.string.text_not_beginning_sale));
            }
            // These rows stay hidden until bind runs again with a status other than 1.
            view.getSaleNum().setVisibility(View.GONE);
            view.getStackingLayout().setVisibility(View.GONE);
        } else if (saleStatus == 2) {
            if (null != item.overlap_button && null != item.overlap_button.text) {
                view.getSaleBtn().setBackgroundResource(AppResources.drawable.go_buy_bg);
                view.getSaleBtn().setText(item.overlap_button.text);
            } else {
                view.getSaleBtn().setBackgroundResource(AppResources.drawable.go_buy_bg);
                view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.string.text_go_sale));
            }
        } else if (saleStatus == 3) {
            view.getSaleBtn().setBackgroundResource(AppResources.drawable.over_sale_bg);
            view.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.string.text_over));
        }
    }
}
