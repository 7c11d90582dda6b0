/*
 * Builds every row view in code for its view type, not from a layout, and binds it in convert by
 * casting the view back to the shape createView made. Banner, title and goods cells also report an
 * exposure through the PageReporter given by setIPVPage. The same view is bound to
 * ExposureReporter, and detached views are passed back to it so exposures follow what is on
 * screen.
 */
package com.brimevex.mall.business.classify;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.R;
import com.brimevex.mall.business.classify.entity.ClassifyBannerEntity;
import com.brimevex.mall.business.classify.entity.ClassifyEmptyEntity;
import com.brimevex.mall.business.classify.entity.ClassifyErrorEntity;
import com.brimevex.mall.business.classify.entity.ClassifyGoodsInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTitleEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

/**
 * The right side of the classify page: the selected tab's banner, group titles and goods category
 * cells (three a row, set by the owner's span lookup), or its empty or error row. The error row's
 * retry button (error_retry) is a child click.
 */
public class ClassifyMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Stays null until setIPVPage is called, and no row reports anything while it is null.
     */
    private PageReporter page;

    public ClassifyMultiAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    /**
     * The page the rows' exposures are reported to.
     */
    public void setIPVPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own view tree from createView; the base holder only wraps it.
        return createBaseViewHolder(createView(parent.getContext(), viewType));
    }

    private static View createView(Context context, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // Base padding is 10dp in pixels, rounded. With density 3.0 it is 30px; with density 2.5
        // it is 25px.
        int pad = Math.round(10 * density);
        switch (viewType) {
            case ClassifyBannerEntity.TYPE: {
                ImageView banner = new ImageView(context);
                banner.setAdjustViewBounds(true);
                banner.setScaleType(ImageView.ScaleType.FIT_XY);
                // The banner has no bottom padding, so the next group title sits directly under
                // it.
                banner.setPadding(pad, pad, pad, 0);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return banner;
            }
            case ClassifyTitleEntity.TYPE: {
                TextView title = text(context, 14, 0xFF333333);
                title.getPaint().setFakeBoldText(true);
                // Top padding is 1.5 times pad and bottom padding is half of it, both by integer
                // division. With pad 25 that gives 37px and 12px.
                title.setPadding(pad, pad * 3 / 2, pad, pad / 2);
                title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return title;
            }
            case ClassifyGoodsInfoEntity.TYPE: {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, pad / 2, 0, pad / 2);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The cell image is a 60dp square, e.g. 180px at density 3.0.
                int size = Math.round(60 * density);
                // The image must be child 0 and the name child 1, because convert reads them back
                // by those indexes.
                cell.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView name = text(context, 12, 0xFF666666);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = pad / 2;
                cell.addView(name, lp);
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return cell;
            }
            case ClassifyErrorEntity.TYPE: {
                LinearLayout error = new LinearLayout(context);
                error.setOrientation(LinearLayout.VERTICAL);
                error.setGravity(Gravity.CENTER);
                error.setPadding(pad, pad * 8, pad, pad * 8);
                error.addView(text(context, 14, 0xFF999999));
                ((TextView) error.getChildAt(0)).setText("网络请求失败");
                Button retry = new Button(context);
                // This id is what convert registers as a child click, so the owner's child click
                // listener receives retry taps.
                retry.setId(R.id.error_retry);
                retry.setText("重新加载");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = pad;
                error.addView(retry, lp);
                error.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return error;
            }
            // Empty rows and any unknown view type share this plain text view.
            case ClassifyEmptyEntity.TYPE:
            default: {
                TextView empty = text(context, 14, 0xFF999999);
                empty.setText("暂无数据");
                empty.setPadding(pad, pad * 8, pad, pad * 8);
                empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return empty;
            }
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        // Text is centered by default; titles switch to start alignment when bound.
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        View view = helper.itemView;
        switch (item.getItemType()) {
            case ClassifyBannerEntity.TYPE: {
                ClassifyBannerEntity banner = (ClassifyBannerEntity) item;
                // The banner's item view is the ImageView itself, so the image is loaded straight
                // into it.
                ImageLoader.getInstance().display(banner.classifyInfoEntity.banner_url, (ImageView) view);
                report(banner.posId, banner.classifyInfoEntity.banner_link, view);
                break;
            }
            case ClassifyTitleEntity.TYPE: {
                ClassifyTitleEntity title = (ClassifyTitleEntity) item;
                ((TextView) view).setText(title.classifyItem.name);
                ((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                report(title.posId, title.classifyItem.link_addr, view);
                break;
            }
            case ClassifyGoodsInfoEntity.TYPE: {
                ClassifyGoodsInfoEntity goods = (ClassifyGoodsInfoEntity) item;
                LinearLayout cell = (LinearLayout) view;
                // These casts depend on the child order built in createView.
                ImageLoader.getInstance().display(goods.classifyGoodsInfo.image_url, (ImageView) cell.getChildAt(0));
                ((TextView) cell.getChildAt(1)).setText(goods.classifyGoodsInfo.name);
                report(goods.posId, goods.classifyGoodsInfo.link, view);
                break;
            }
            case ClassifyErrorEntity.TYPE:
                // The error row is not reported as an exposure; it only wires up the retry button.
                helper.addOnClickListener(R.id.error_retry);
                break;
            default:
                break;
        }
    }

    private void report(String posId, String link, View view) {
        // Rows without a page to report to, or with an empty position id, are shown but not
        // reported.
        if (page == null || TextUtils.isEmpty(posId)) {
            return;
        }
        // The resource exposure pairs the row's position id with its link; no third value is
        // given.
        ResImp resImp = new ResImp(posId, link, null);
        page.reportResImp(resImp);
        // Binds the exposure to this view so ExposureReporter can track it while it is visible.
        ExposureReporter.bind(resImp, view);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Lets ExposureReporter release whatever it bound to the view now leaving the window, for
        // this page.
        ExposureReporter.onViewDetached(holder.itemView, page);
    }
}
