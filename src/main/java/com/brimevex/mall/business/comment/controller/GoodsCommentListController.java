/*
 * Binds one review row of the comment list: avatar, name, star rating, date, spec, expandable
 * coloured text, up to nine media thumbnails, shop reply, follow-up reviews, prime badge, and a
 * stamp image sized by its aspect ratio. Each bind sends an impression report and also writes to
 * the item itself. Media beyond nine are dropped, the expand state is stored on the item, and
 * every follow-up gets the review's time as its startTime for GoodsAppendController. The page
 * reporter inherited from BaseBinder, when set, receives the reports and travels with link
 * navigation.
 */
package com.brimevex.mall.business.comment.controller;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.comment.adapter.GoodsAppendAdapter;
import com.brimevex.mall.business.comment.adapter.GoodsImageAdapter;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.comment.view.GoodsCommentItemView;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.TextViewExpanded;
import com.report.ResImp;

/**
 * 评论列表
 */
public class GoodsCommentListController extends BaseBinder<GoodsCommentItemView, GoodsCommentListResponse.Item> {
    /**
     * Created once and shared by every instance of this class and every grid it is attached to,
     * hence the remove-then-add further down.
     */
    private static final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(MainApp.getContext(), 5.0F), false);

    @Override
    public void bind(final GoodsCommentItemView goodsCommentItemView, final GoodsCommentListResponse.Item item) {
        // A null view or item leaves the row exactly as it was last bound.
        if (null == goodsCommentItemView || null == item) {
            return;
        }
        //用户头像
        ImageLoader.getInstance().displayDefault(item.avatar, goodsCommentItemView.getHeadImageView());
        // Sent on every bind, so a row that scrolls back into view reports again.
        ResImp imp = new ResImp();
        imp.posId = item.posId;
        imp.resId = item.review_id;
        if (null != page) {
            page.reportResImp(imp);
        }

        //用户名
        if (TextUtils.isEmpty(item.name)) {
            // GONE here, unlike the compact adapter, so an empty name takes no space.
            goodsCommentItemView.getUserName().setVisibility(View.GONE);
        } else {
            goodsCommentItemView.getUserName().setText(item.name);
            goodsCommentItemView.getUserName().setVisibility(View.VISIBLE);
        }

        //评分
        int star = item.average_rating;
        // The star count follows the rating, so a rating of 3 draws three stars, all filled.
        goodsCommentItemView.getRatingBar().setNumStars(star);
        goodsCommentItemView.getRatingBar().setRating(item.average_rating);

        //时间
        goodsCommentItemView.getTime().setText(TimeUtils.formatDate(item.time));

        //商品规格
        if (TextUtils.isEmpty(item.specs)) {
            goodsCommentItemView.getGoodsSpec().setVisibility(View.GONE);
        } else {
            goodsCommentItemView.getGoodsSpec().setText(item.specs);
            goodsCommentItemView.getGoodsSpec().setVisibility(View.VISIBLE);
        }

        //商品描述
        if (TextUtils.isEmpty(item.text)) {
            goodsCommentItemView.getGoodsMsg().setVisibility(View.GONE);
        } else {
            // State is written back to the item so a rebound row keeps it; code 1 means expanded,
            // and only that is reported.
            goodsCommentItemView.getGoodsMsg().setExpandedClick(new TextViewExpanded.OnExpandedClickListener() {
                @Override
                public void onExpandedClick(int v) {
                    if (v == 1) {// 展开
                        item.isExpanded = true;
                        if (null != page) {
                            ReportDataUtils.reportClick("goods_comment_list.btn_unfold", "1", "btn_unfold", page, item.posId, null);
                        }
                    } else {// 折叠
                        item.isExpanded = false;
                    }
                }
            });
            SpannableStringBuilder spannableStringBuilder = TextFormatter.parseColorTagsDefault(item.text);
            goodsCommentItemView.getGoodsMsg().setContent(spannableStringBuilder, item.isExpanded);
            goodsCommentItemView.getGoodsMsg().setVisibility(View.VISIBLE);
        }

        //主评论视图
        if (CollectionUtils.isEmpty(item.medias)) {
            goodsCommentItemView.getRecyclerView().setVisibility(View.GONE);
        } else {
            goodsCommentItemView.getRecyclerView().removeAllViews();
            goodsCommentItemView.getRecyclerView().setVisibility(View.VISIBLE);
            int size = item.medias.size();
            if (size > 9) {
                // Trims the response list in place: 12 media leave indices 0 to 8, and the adapter
                // below copies this shortened list.
                item.medias.subList(9, size).clear();
            }
            GridLayoutManager lm = new GridLayoutManager(goodsCommentItemView.getContext(), 3);
            lm.setOrientation(GridLayoutManager.VERTICAL);
            goodsCommentItemView.getRecyclerView().setLayoutManager(lm);
            goodsCommentItemView.getRecyclerView().removeItemDecoration(decoration);
            goodsCommentItemView.getRecyclerView().addItemDecoration(decoration);
            decoration.setSpanCount(3);
            // No maxCount is given, so every remaining entry is shown. Appends stays false, so the
            // viewer index has no parent offset.
            GoodsImageAdapter adapter = new GoodsImageAdapter(item, 3);
            adapter.setImageItemClick(new GoodsImageAdapter.ImageItemClick() {
                @Override
                public void onImageItemClick(View v, int position) {
                    if (null != page) {
                        // Example: posId p and the first image report "p.image.1".
                        ReportDataUtils.reportClick("goods_comment_list.item.image", "1", "", page, item.posId + ".image." + (position + 1), null);
                    }
                }
            });
            goodsCommentItemView.getRecyclerView().setAdapter(adapter);
        }

        //商家回复
        if (TextUtils.isEmpty(item.response_text)) {
            goodsCommentItemView.getBusinessReply().setVisibility(View.GONE);
        } else {
            goodsCommentItemView.getBusinessReply().setText("掌柜回复:\n" + item.response_text);
            goodsCommentItemView.getBusinessReply().setVisibility(View.VISIBLE);
        }

        //追加评论
        if (CollectionUtils.isEmpty(item.appends)) {
            goodsCommentItemView.getAppendRecyclerView().setVisibility(View.GONE);
        } else {
            goodsCommentItemView.getAppendRecyclerView().setVisibility(View.VISIBLE);
            LinearLayoutManager lm = new LinearLayoutManager(goodsCommentItemView.getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            goodsCommentItemView.getAppendRecyclerView().setLayoutManager(lm);
            // The adapter keeps the whole review so follow-up controllers can use its link, media
            // and position data.
            GoodsAppendAdapter adapter = new GoodsAppendAdapter(item);
            adapter.setPage(page);
            // Must run before the follow-ups bind, since GoodsAppendController counts days from
            // startTime to each follow-up's own time.
            for (int i = 0; i < item.appends.size(); i++) {
                item.appends.get(i).startTime = item.time;
            }
            adapter.setData(item.appends);
            goodsCommentItemView.getAppendRecyclerView().setAdapter(adapter);
        }

        //是否显示PRIME图片
        if (item.is_prime) {
            goodsCommentItemView.getItem_is_prime().setVisibility(View.VISIBLE);
        } else {
            goodsCommentItemView.getItem_is_prime().setVisibility(View.GONE);
        }

        //好评标识
        if (null == item.special_stamp_image) {
            goodsCommentItemView.getGood_appraisal().setVisibility(View.GONE);

        } else {
            // Both ratio and URL are needed; missing either hides the stamp.
            if (TextUtils.isEmpty(item.special_stamp_image.ratio) || TextUtils.isEmpty(item.special_stamp_image.url)) {
                goodsCommentItemView.getGood_appraisal().setVisibility(View.GONE);

            } else {
                goodsCommentItemView.getGood_appraisal().setVisibility(View.VISIBLE);
                ImageView ics = goodsCommentItemView.getGood_appraisal();
                ViewGroup.LayoutParams lp = ics.getLayoutParams();

                try {
                    // The height is the width divided by the ratio text: width 120 and ratio "2.0"
                    // give 60. An unparsable ratio, or any other failure here, hides the stamp,
                    // though the image load below still runs.
                    int width = lp.width;
                    lp.height = (int) ((float) width / Float.valueOf(item.special_stamp_image.ratio));
                } catch (Exception e) {
                    e.printStackTrace();
                    goodsCommentItemView.getGood_appraisal().setVisibility(View.GONE);
                }
                ImageLoader.getInstance().display(item.special_stamp_image.url, ics);
            }
        }

        // A tap on the row opens the review link; an empty link does nothing.
        goodsCommentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.link)) {
                    Router2.forUrl(item.link)
                            .withPageReporter(page)
                            .navigate(goodsCommentItemView.getContext());
                }
            }
        });

        /**
         * 寻找图片上一层视图可点击区域
         */
        goodsCommentItemView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            // Down coordinates of the current gesture, kept per listener.
            int x = 0;
            int y = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A short tap on the grid becomes a click on the RecyclerView, whose listener
                // below opens the review link. The up event must be within 50 pixels of the down
                // point on both axes, so a drag or scroll does not count. Returning false lets the
                // RecyclerView and its cells still handle the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        y = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - x) < 50 && Math.abs(event.getY() - y) < 50) {
                            //模拟点击事件
                            v.performClick();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Target of the simulated click above; it mirrors the row's own listener.
        goodsCommentItemView.getRecyclerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.link)) {
                    Router2.forUrl(item.link)
                            .withPageReporter(page)
                            .navigate(goodsCommentItemView.getContext());
                }
            }
        });
    }

}
