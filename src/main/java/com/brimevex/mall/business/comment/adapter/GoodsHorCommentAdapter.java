/*
 * Binds one review per row of a BaseQuickAdapter list in a compact layout: avatar, name, prime
 * badge, coloured text, star rating and one thumbnail taken from the first media entry. Each bind
 * also sends an impression report for the review through the page reporter. That only happens if
 * setPage was called before rows bind.
 */
package com.brimevex.mall.business.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.PageReporter;
import com.report.ResImp;

/**
 * 评论列表适配器
 */
public class GoodsHorCommentAdapter extends BaseQuickAdapter<GoodsCommentListResponse.Item, BaseViewHolder> {
    private PageReporter page;

    public GoodsHorCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * Called every time a row is bound, so each view is set in both branches of its check; a
     * recycled row would otherwise keep the previous review's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsCommentListResponse.Item item) {
        //用户头像
        ImageLoader.getInstance().displayDefault(item.avatar, (ImageView) helper.getView(AppResources.IdRes2.item_head));
        TextView item_user_name = helper.getView(AppResources.IdRes2.item_user_name);
        ImageView item_is_prime = helper.getView(AppResources.IdRes2.item_is_prime);
        TextView comment_content_tv = helper.getView(AppResources.IdRes2.comment_content_tv);
        ImageView comment_iv = helper.getView(AppResources.IdRes2.comment_iv);
        RatingBar ratingBar = helper.getView(AppResources.IdRes2.item_rating);
        ImageView play_image_iv = helper.getView(AppResources.IdRes2.play_image_iv);
        //用户名
        if (!TextUtils.isEmpty(item.name)) {
            item_user_name.setVisibility(View.VISIBLE);
            item_user_name.setText(item.name);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the layout, so rows without a
            // name stay aligned with rows that have one.
            item_user_name.setVisibility(View.INVISIBLE);
        }
        //内容
        if (!TextUtils.isEmpty(item.text)) {
            comment_content_tv.setVisibility(View.VISIBLE);
            comment_content_tv.setText(TextFormatter.parseColorTagsDefault(item.text));
        } else {
            comment_content_tv.setVisibility(View.INVISIBLE);
        }
        //是否是PRIME
        if (item.is_prime) {
            item_is_prime.setVisibility(View.VISIBLE);
        } else {
            item_is_prime.setVisibility(View.GONE);
        }
        //评分
        ratingBar.setNumStars(item.average_rating);
        ratingBar.setRating((float) item.average_rating);
        if (CollectionUtils.isEmpty(item.medias)) {
            comment_iv.setVisibility(View.GONE);
            play_image_iv.setVisibility(View.GONE);
        } else {
            comment_iv.setVisibility(View.VISIBLE);
            // Only the first entry is shown. It may be null, in which case both URLs stay null and
            // no play icon appears.
            GoodsCommentListResponse.Medias media = item.medias.get(0);
            String img_url = null;
            String video_url = null;
            if (media != null) {
                img_url = media.img_url;
                video_url = media.video_url;
            }
            ImageLoader.getInstance().display(img_url, comment_iv);
            if (TextUtils.isEmpty(video_url)) {
                play_image_iv.setVisibility(View.GONE);
            } else {
                play_image_iv.setVisibility(View.VISIBLE);
            }
        }
        // Sent on every bind, so a row that scrolls away and is bound again reports again.
        ResImp imp = new ResImp();
        imp.posId = item.posId;
        imp.resId = item.review_id;
        if (null != page) {
            page.reportResImp(imp);
        }
    }
}
