/*
 * Fills the store header card on the goods detail screen from a MallExpoEntity. It shows the logo,
 * the name and description with image marks, a horizontal recommended-goods list with a "more"
 * footer, a source hint, three ratings, a three- or four-cell stats grid, and a list of referer
 * rows. Each visible block reports an impression through page, and each tap reports a click
 * through ReportDataUtils and then opens a link with Router2. setmGoodsDetailsEntity must be
 * called before bind, or bind returns and draws nothing. The horizontal list's layout manager and
 * adapter are created on the first bind that has recommended goods and are reused after that.
 */
package com.brimevex.mall.business.goods.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrato.base.binder.BaseItem;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.utils.MarkDataHelper;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.adapter.ShopHorGoodsAdapter;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.holder.BrandShopViewHolder;
import com.brimevex.mall.business.goods.view.ShopRefererInfoView;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

public class BrandShopController extends BaseHolderViewController {

    private BrandShopViewHolder viewHolder;
    private ShopHorGoodsAdapter shopHorGoodsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private MallExpoEntity mallExpoEntity;
    private GoodsDetailsActivity mContext;
    /**
     * Used only as a gate: bind and the hint click both return while it is null.
     */
    private GoodsDetailsEntity mGoodsDetailsEntity;

    public BrandShopController(GoodsDetailsActivity context) {
        mContext = context;
    }

    @Override
    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setmGoodsDetailsEntity(GoodsDetailsEntity mGoodsDetailsEntity) {
        this.mGoodsDetailsEntity = mGoodsDetailsEntity;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, BaseItem item) {
        // The cast comes before the null check, so any item that is not a MallExpoEntity throws
        // here.
        mallExpoEntity = (MallExpoEntity) item;
        if (mGoodsDetailsEntity == null || mallExpoEntity == null) {
            return;
        }
        // Stored in a field because the show* helpers read the holder from it, so it must be set
        // before any of them runs.
        this.viewHolder = (BrandShopViewHolder) viewHolder;
        ImageLoader.getInstance().displayRounded(mallExpoEntity.logo, this.viewHolder.shopLogoIv, 6, 0);
        this.viewHolder.shopEntryTv.setText(mallExpoEntity.btn_title);
        // 上报
        final String mallLinkId = PageReportHelper.normalizeUri(mallExpoEntity.link);
        if (null != page) {
            ResImp resImp = new ResImp();
            resImp.posId = "mall_header";
            resImp.resId = mallLinkId;
            page.reportResImp(resImp);
        }
        // The link id is fixed when bind runs, but the URL is read from the field when the tap
        // happens.
        this.viewHolder.brandShopLayout.setOnClickListener(v -> {
            ReportDataUtils.reportClick("mall_header", "1", mallLinkId, page, "mall_header", null);
            Router2.forUrl(mallExpoEntity.link).setPage(page).openUri();
        });
        if (!CollectionUtils.isEmpty(mallExpoEntity.name_marks)) {
            List<ImgMark> marksEndItem = MarkDataHelper.getImgConfigs(mallExpoEntity.name_marks);
            this.viewHolder.nameLabelIv.setContentWithBackMarks(mallExpoEntity.name, null, marksEndItem);
        } else {
            this.viewHolder.nameLabelIv.setContentWithBackMarks(mallExpoEntity.name, null, null);
        }
        if (!CollectionUtils.isEmpty(mallExpoEntity.desc_marks)) {
            List<ImgMark> marksEndItem = MarkDataHelper.getImgConfigs(mallExpoEntity.desc_marks);
            this.viewHolder.descLableTv.setTextWithMarks(mallExpoEntity.desc, marksEndItem);
        } else {
            this.viewHolder.descLableTv.setTextWithMarks(mallExpoEntity.desc, null);
        }
        if (CollectionUtils.isEmpty(mallExpoEntity.recommend_goods)) {
            this.viewHolder.brandGoodsRl.setVisibility(View.GONE);
        } else {
            this.viewHolder.brandGoodsRl.setVisibility(View.VISIBLE);
            // Created only once, so the page given to the goods adapter is the one set at that
            // first bind.
            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                this.viewHolder.brandGoodsRl.setLayoutManager(linearLayoutManager);
                shopHorGoodsAdapter = new ShopHorGoodsAdapter(AppResources.LayoutRes2.shop_hor_item);
                shopHorGoodsAdapter.setIpvPage(page);
                this.viewHolder.brandGoodsRl.setAdapter(shopHorGoodsAdapter);
            }
            // List equality compares the items one by one, so the data is replaced only when the
            // recommended goods actually change.
            if (!mallExpoEntity.recommend_goods.equals(shopHorGoodsAdapter.getData())) {
                shopHorGoodsAdapter.setNewData(mallExpoEntity.recommend_goods);
            }
            final String moreLinkId = PageReportHelper.normalizeUri(mallExpoEntity.link);
            // The footer is added only once, so its impression is reported only once for the life
            // of this adapter.
            if (shopHorGoodsAdapter.getFooterLayoutCount() == 0) {
                View freeShippingFooterView = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes2.item_hor_goods_more, null);
                // The footer is 120dp wide and fills the list's height.
                freeShippingFooterView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPxDefault(120.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                // footer at index 0, horizontal orientation
                shopHorGoodsAdapter.addFooterView(freeShippingFooterView, 0, 0);
                if (null != page) {
                    ResImp resImp = new ResImp();
                    resImp.posId = "hor_recommend_goods_more";
                    resImp.resId = moreLinkId;
                    page.reportResImp(resImp);
                }
            }
            // Set again on every bind, so the tap opens the link of the entity bound last.
            shopHorGoodsAdapter.getFooterLayout().setOnClickListener(v -> {
                ReportDataUtils.reportClick("hor_recommend_goods_more", "1", moreLinkId, page, "hor_recommend_goods_more", null);
                Router2.forUrl(mallExpoEntity.link).setPage(page).openUri();
            });
        }
        if (TextUtils.isEmpty(mallExpoEntity.hint)) {
            this.viewHolder.goodsFromNameTopLine.setVisibility(View.GONE);
            this.viewHolder.goodsFromNameTv.setVisibility(View.GONE);
        } else {
            this.viewHolder.goodsFromNameTopLine.setVisibility(View.VISIBLE);
            this.viewHolder.goodsFromNameTv.setVisibility(View.VISIBLE);
            this.viewHolder.goodsFromNameTv.setText(mallExpoEntity.hint);
            final String linkId = PageReportHelper.normalizeUri(mallExpoEntity.hint_link);
            if (null != page) {
                ResImp resImp = new ResImp();
                resImp.posId = "goods_from_mall";
                resImp.resId = linkId;
                page.reportResImp(resImp);
            }
            this.viewHolder.goodsFromNameTv.setOnClickListener(v -> {
                // Checked when the tap happens, not when bind runs.
                if (mGoodsDetailsEntity == null) {
                    return;
                }
                ReportDataUtils.reportClick("goods_from_mall", "1", linkId, page, "goods_from_mall", null);
                Router2.forUrl(mallExpoEntity.hint_link).setPage(page).openUri();
            });
        }
        // Without score data the whole rating row is hidden.
        if (mallExpoEntity.mall_score != null) {
            this.viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            ShopInfoEntity.MallScore malScore = mallExpoEntity.mall_score;
            showScoreView(this.viewHolder.goods, malScore.description_rating);
            showScoreView(this.viewHolder.service, malScore.service_rating);
            showScoreView(this.viewHolder.logistics, malScore.shipping_rating);
        } else {
            this.viewHolder.scoreLayout.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(mallExpoEntity.brief)) {
            int size = mallExpoEntity.brief.size();
            // Only sizes 3 and 4 have a layout; for example, 2 or 5 entries hide both grids and
            // fill neither.
            if (size < 3 || size > 4) {
                this.viewHolder.shopScaleForFourCl.setVisibility(View.GONE);
                this.viewHolder.shopScaleForThreeCl.setVisibility(View.GONE);
            }
            if (size == 3) {
                showShopScaleForThreeView(mallExpoEntity.brief);
                this.viewHolder.shopScaleForFourCl.setVisibility(View.GONE);
                this.viewHolder.shopScaleForThreeCl.setVisibility(View.VISIBLE);
            } else if (size == 4) {
                showShopScaleForFourView(mallExpoEntity.brief);
                this.viewHolder.shopScaleForFourCl.setVisibility(View.VISIBLE);
                this.viewHolder.shopScaleForThreeCl.setVisibility(View.GONE);
            }
        } else {
            this.viewHolder.shopScaleForFourCl.setVisibility(View.GONE);
            this.viewHolder.shopScaleForThreeCl.setVisibility(View.GONE);
        }
        showShopReferInfo(mallExpoEntity.referer);
    }

    /**
     * A rating of 1 shows the low label, 2 shows the high label, and any other value shows "--"
     * with no background.
     */
    private void showScoreView(TextView textView, int score) {
        if (textView == null) return;
        if (score == 1) {
            textView.setText("低");
            textView.setTextColor(0xFF2F9B92);
            textView.setBackgroundResource(AppResources.DrawableRes2.bg_mall_service_low_label);
        } else if (score == 2) {
            textView.setText("高");
            textView.setTextColor(0xFFFF0E48);
            textView.setBackgroundResource(AppResources.DrawableRes2.bg_mall_service_label);
        } else {
            textView.setText("--");
            textView.setTextColor(0xFF999999);
            textView.setBackground(null);
        }
    }

    /**
     * Reads indexes 0 to 3 without a size check, so callers must pass at least four entries; bind
     * calls it only when the size is exactly 4. Unlike the three-cell grid, these keys get a colon
     * appended.
     */
    private void showShopScaleForFourView(List<MallExpoEntity.KeyValueEntity> brief) {
        if (CollectionUtils.isEmpty(brief)) return;
        viewHolder.firstKeyFourView.setText(brief.get(0).key + ":");
        viewHolder.firstValueFourView.setText(brief.get(0).value);
        viewHolder.secondKeyFourView.setText(brief.get(1).key + ":");
        viewHolder.secondValueFourView.setText(brief.get(1).value);
        viewHolder.thirdKeyFourView.setText(brief.get(2).key + ":");
        viewHolder.thirdValueFourView.setText(brief.get(2).value);
        viewHolder.fourKeyFourView.setText(brief.get(3).key + ":");
        viewHolder.fourValueFourView.setText(brief.get(3).value);
    }

    /**
     * Reads indexes 0 to 2; bind calls it only when the size is exactly 3.
     */
    private void showShopScaleForThreeView(List<MallExpoEntity.KeyValueEntity> brief) {
        if (CollectionUtils.isEmpty(brief)) return;
        viewHolder.firstKeyThreeView.setText(brief.get(0).key);
        viewHolder.firstValueThreeView.setText(brief.get(0).value);
        viewHolder.secondKeyThreeView.setText(brief.get(1).key);
        viewHolder.secondValueThreeView.setText(brief.get(1).value);
        viewHolder.thirdKeyThreeView.setText(brief.get(2).key);
        viewHolder.thirdValueThreeView.setText(brief.get(2).value);
    }

    private void showShopReferInfo(List<MallExpoEntity.KeyValueEntity> referer_info) {
        // Cleared first so that binding again does not stack a second set of rows on the old ones.
        viewHolder.shopRefererInfoLayout.removeAllViews();
        if (CollectionUtils.isEmpty(referer_info)) return;
        // Null entries are skipped; every other entry adds an info row followed by a 1dp divider,
        // so the last row also ends with a divider.
        for (MallExpoEntity.KeyValueEntity entity : referer_info) {
            if (entity == null) continue;
            ShopRefererInfoView infoView = new ShopRefererInfoView(mContext, page);
            infoView.bindDataToView(entity);
            View linView = new View(mContext);
            linView.setBackgroundColor(0xFFF4F4F4);
            linView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxRounded(1.0F)));
            viewHolder.shopRefererInfoLayout.addView(infoView);
            viewHolder.shopRefererInfoLayout.addView(linView);
        }
    }

}
