/*
 * Binds one goods card in a two-column staggered channel feed. bind skips entries without goods,
 * records an exposure for goods that have a position id, and sets the card's horizontal margin.
 * Only when the view holds the A-style goods holder does it fill in video length, image, title,
 * avatars, price, sold count, tags and the tap action, then pass rank info to the view. Visibility
 * is set on both sides of most checks, because a reused holder can still show the previous item's
 * state.
 */
package com.brimevex.mall.business.channel.controller;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sylelix.videoplayer.VideoTimeUtils;
import com.manager.MemberManager;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.ChannelListGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import org.greenrobot.eventbus.EventBus;

public class ChannelFeedsItemController extends BaseBinder<StaggeredGridItemView, ChannelGoodsListResponse.Item> {

    /**
     * Holds 32dp in pixels. It is used as the card's total horizontal margin and is subtracted
     * from the screen width when images are sized.
     */
    private int tenDpInPx = DisplayUtils.dpToPxDefault(32.0F);
    private int viewWidth = (DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dpToPxDefault(32.0F)) / 2;

    @Override
    public void bind(StaggeredGridItemView view, ChannelGoodsListResponse.Item item, int pos) {
        super.bind(view, item, pos);
    }

    @Override
    public void bind(StaggeredGridItemView view, ChannelGoodsListResponse.Item item) {
        // A null view, item or goods ends the bind before any reporting or layout.
        if (view == null || item == null) {
            return;
        }
        if (item.goods == null) {
            return;
        }
        ChannelListGoodsEntity model = item.goods;
        report(view, model);

        // Reads the page name from the binder's page object, so page must already be set when
        // binding starts.
        Log.d("listlist_page", "bind: " + page.getPageInfo().pageName);

        view.setTotalMarginInH(tenDpInPx);

        // Content is filled only for the AGoodsViewHolder type; other holders get just the
        // exposure and the margin.
        if (view.getViewHolder() instanceof StaggeredGridItemView.AGoodsViewHolder) {
            bindNew((StaggeredGridItemView.AGoodsViewHolder) view.getViewHolder(), model, item);

            view.setRankInfo(item.goods != null ? item.goods.outside_rank_info : null, page, model.posid);
        }
    }

    private void report(View container, ChannelListGoodsEntity entity) {
        // Only goods with a position id report. The record is passed to reportResImp and also
        // bound to the container view for exposure tracking.
        if (!TextUtils.isEmpty(entity.posid)) {
            Log.d("tag_stagger_list", "report: channel"+entity.posid);
            ResImp resImp = ResImpFactory.fromGoodsEntity(entity);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, container);
        }
    }

    private void bindNew(StaggeredGridItemView.AGoodsViewHolder holder, final ChannelListGoodsEntity item, final Object item1) {
        if (holder == null) {
            return;
        }

        /**
         * 视频时长显示
         */
        if (item.video != null && item.video.duration_seconds > 0) {
            // The badge shows only for a positive duration; a null video or zero seconds hides it.
            holder.video_duration.setVisibility(View.VISIBLE);
            holder.video_duration_tv.setText(VideoTimeUtils.formatDuration(item.video.duration_seconds));
        } else {
            holder.video_duration.setVisibility(View.GONE);
        }



        holder.layout_user_feedback.setVisibility(View.GONE);


        // Example: a 1080px screen at density 3 gives 1080 - 96 = 984, so the fallback image width
        // below is 984 / 2 - 1 = 491px.
        int width = StaggeredGridItemView.getScreenWidth() - tenDpInPx;
        // Here spanCount counts the avatars to show, capped at two.
        int spanCount = 2;

        /**
         * 显示商品宫格图
         */
        int imageViewWidth = width / 2 - 1;
        if (item.ethumb != null) {
            float ratio = 1;
            // A ratio string that fails to parse, including a null one, leaves the image square at
            // ratio 1.
            try {
                ratio = Float.parseFloat(item.ethumb.ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imgGoods.setRatio(ratio);
            holder.imgGoods.requestLayout();
            ImageLoader.getInstance().display(item.ethumb.img, holder.imgGoods);
        } else {
            // Without ethumb data, the thumbnail loads at the computed width with ratio 1.0 and a
            // default placeholder.
            ImageLoader.getInstance().displayScaledByRatio(holder.imgGoods, item.thumb_url, imageViewWidth, 1.0, AppResources.DrawableRes3.ic_default);
        }

        /**
         * 显示商品标题
         */
        if (TextUtils.isEmpty(item.goods_name) && (item.getImgConfigs() == null || item.getImgConfigs().size() == 0)) {
            // The title is hidden only when there is neither a name nor any image tag; tags alone
            // keep it shown.
            holder.txtGoodsName.setVisibility(View.GONE);
        } else {
            holder.txtGoodsName.setVisibility(View.VISIBLE);
            holder.txtGoodsName.setImgHeightInPx(item.getFrontTagHeight());
            holder.txtGoodsName.setContent(item.goods_name, item.getImgConfigs());
        }

        /**
         * 显示用户头像
         */
        if (CollectionUtils.isEmpty(item.avatars)) {
            holder.avatars_layout.setVisibility(View.GONE);
        } else {
            // One avatar fills only the first slot. Two or more fill both slots with the first
            // two, so five avatars still show two.
            if (item.avatars.size() <= 2) {
                spanCount = item.avatars.size();
            }

            switch (spanCount) {
                case 1:
                    holder.avatars_layout.setVisibility(View.VISIBLE);
                    holder.avatar_im1.setVisibility(View.VISIBLE);
                    holder.avatar_im2.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), holder.avatar_im1);
                    break;
                case 2:
                    holder.avatars_layout.setVisibility(View.VISIBLE);
                    holder.avatar_im1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), holder.avatar_im1);
                    holder.avatar_im2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), holder.avatar_im2);
                    break;

            }
        }

        /**
         * 显示商品价格及PRIME金额
         */
        if (isMtVipMode() && item.prime_min_price > 0) {
            // This branch runs only in VIP mode with a positive prime price. The regular price is
            // built at text size 12 for txtPrice.
            CharSequence content1 = PriceHelper.getInstance().getSpannableString(holder.getView().getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, 0.0, 12);
            holder.txtNormalPrice.setVisibility(View.GONE);


            // Clears any strike-through left by the plain branch on a reused holder, because
            // txtPrice holds the regular price here.
            holder.txtPrice.getPaint().setFlags(holder.txtPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.txtPrice.setText(content1);

            if (item.prime_min_price <= 0) {
                holder.txtPrice.setTextColor(0xFFFF0E48);
                holder.prime_text_layout.setVisibility(View.GONE);
            } else {
                holder.txtPrice.setTextColor(0xFF999999);
                holder.prime_text_layout.setVisibility(View.VISIBLE);
                CharSequence content = PriceHelper.getInstance().getSpannableString(holder.getView().getContext(), item.money_types, item.prime_min_price, item.min_normal_coin, item.min_normal_diamond, 0.0, 12);

                holder.prime_txtprice.setText(content);
                holder.prime_txtprice.setVisibility(View.VISIBLE);
                holder.prime_txtprice.measure(0, 0);

                if (TextUtils.isEmpty(item.prime_save_text) && TextUtils.isEmpty(item.prime_discount_text)) {
                    // The badge hides when both the save and discount texts are empty. Otherwise
                    // it shows the prime, discount and save texts with both side parts hidden.
                    holder.prime_price_view.setVisibility(View.GONE);
                } else {
                    holder.prime_price_view.setVisibility(View.VISIBLE);
                    holder.prime_price_view.setRightVisible(View.GONE);
                    holder.prime_price_view.setLeftVisible(View.GONE);
                    holder.prime_price_view.setPrimeTexts(item.prime_text, item.prime_discount_text, item.prime_save_text);
                }
            }

        } else {
            // The plain branch shows the sale price at size 10 and moves the market price into
            // txtPrice in grey.
            holder.prime_text_layout.setVisibility(View.GONE);
            holder.txtNormalPrice.setVisibility(View.VISIBLE);
            CharSequence content2 = PriceHelper.getInstance().getSpannableString(holder.getView().getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, 0.0, 10);
            holder.txtNormalPrice.setText(content2);
            SpannableString spannable = TextFormatter.buildPriceSpan(10, item.market_price, "");
            holder.txtPrice.setTextColor(0xFF999999);
            holder.txtPrice.setText(spannable);
            // OR-ing the flag crosses out the market price and keeps the paint's other flags.
            holder.txtPrice.getPaint().setFlags(holder.txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * 显示已售数量
         */
        holder.txtSoldNum.setVisibility(item.sales > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden; formatCountWan receives both the count and
        // the server's sales text.
        holder.txtSoldNum.setText(String.format("已售%s件", TextFormatter.formatCountWan(item.sales, item.sales_text)));

        /**
         * 标签显示
         */
        if (CollectionUtils.isEmpty(item.marks_back)) {
            holder.txtTag.setVisibility(View.GONE);
        } else {
            holder.txtTag.setImgHeightInPx(item.getBackTagHeight());
            holder.txtTag.setContent(null, item.getImgConfigs_marks_back(11, 1));
            // setContent can produce no child views from the tag configs, and in that case the row
            // is hidden.
            if (holder.txtTag.getChildCount() == 0) {
                holder.txtTag.setVisibility(View.GONE);
            } else {
                holder.txtTag.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 点击监听事件
         */
        holder.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the goods detail with posid as the referring page id and tdata as the
                // referring position id. It then posts HideEvent on the default EventBus.
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPageId(item.posid).withRefPosId(item.tdata).withPageReporter(page).navigate(v.getContext());
                EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
            }
        });
    }


    private boolean isMtVipMode() {
        // VIP mode is read again on every bind, so a change shows the next time a card is bound.
        return MemberManager.getInstance().isVipMode();
    }

}
