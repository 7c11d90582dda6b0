/*
 * Binds one follow-up review row: its date, how many days after the parent review it came,
 * expandable text, the shop reply, and up to nine media thumbnails in a three-column grid. The
 * parent review passed to the constructor supplies the link opened by tapping the row or the grid.
 * It also supplies the media offset and position data GoodsImageAdapter uses. startTime must
 * already hold the parent review's time; GoodsCommentListController sets it before handing the
 * follow-ups over. Clicks and expands are reported through the page reporter inherited from
 * BaseBinder when it is set.
 */
package com.brimevex.mall.business.comment.controller;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.comment.adapter.GoodsImageAdapter;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.comment.view.GoodsAppendItemView;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.TextViewExpanded;

public class GoodsAppendController extends BaseBinder<GoodsAppendItemView, GoodsCommentListResponse.AppendItem> {
    /**
     * Created once and shared by every instance of this class and every grid it is attached to.
     */
    private static final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(MainApp.getContext(), 5.0F), false);
    private GoodsCommentListResponse.Item itemAll;

    public GoodsAppendController(GoodsCommentListResponse.Item itemAll) {
        this.itemAll = itemAll;
    }

    @Override
    public void bind(GoodsAppendItemView goodsAppendItemView, final GoodsCommentListResponse.AppendItem item) {
        if (null == goodsAppendItemView || null == item) {
            return;
        }
        //时间
        goodsAppendItemView.getTime().setText(TimeUtils.formatDate(item.time));

        //追评时间
        long sTime = Long.valueOf(item.startTime * 1000L);
        // Both times are in seconds and are converted to milliseconds; startTime is the parent
        // review's time. If daysBetween returns 2, the resource string is formatted with 2, while
        // 0 selects the fixed same-day text.
        long eTime = Long.valueOf(item.time * 1000L);
        int days = TimeUtils.daysBetween(sTime, eTime);
        if (days == 0) {
            goodsAppendItemView.getmAppendTime().setText("当日追评");
        } else {
            goodsAppendItemView.getmAppendTime().setText
                    (MainApp.getContext().getResources()
                            .getString
                                    (AppResources.StringRes2.user_append_time_str, days));
        }

        //追评描述
        if (TextUtils.isEmpty(item.text)) {
            goodsAppendItemView.getGoodsMsg().setVisibility(View.GONE);
        } else {
            // The listener writes the state back onto the item, so a row rebound after scrolling
            // reopens expanded or folded as before. Code 1 means expanded, and only expanding is
            // reported.
            goodsAppendItemView.getGoodsMsg().setExpandedClick(new TextViewExpanded.OnExpandedClickListener() {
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
            goodsAppendItemView.getGoodsMsg().setContent(item.text, item.isExpanded);
            goodsAppendItemView.getGoodsMsg().setVisibility(View.VISIBLE);
        }

        //商家回复
        if (TextUtils.isEmpty(item.response_text)) {
            goodsAppendItemView.getBusinessReply().setVisibility(View.GONE);
        } else {
            goodsAppendItemView.getBusinessReply().setText("掌柜回复:\n" + item.response_text);
            goodsAppendItemView.getBusinessReply().setVisibility(View.VISIBLE);
        }

        //追评评论图片
        if (CollectionUtils.isEmpty(item.medias)) {
            goodsAppendItemView.getAppendMediaRecycler().setVisibility(View.GONE);
        } else {
            goodsAppendItemView.getAppendMediaRecycler().removeAllViews();
            goodsAppendItemView.getAppendMediaRecycler().setVisibility(View.VISIBLE);
            int size = item.medias.size();
            if (size > 9) {
                // Clears the tail of the item's own list in place. A follow-up with 12 media keeps
                // indices 0 to 8, and any later bind sees at most nine.
                item.medias.subList(9, size).clear();
            }
            GridLayoutManager lm = new GridLayoutManager(goodsAppendItemView.getContext(), 3);
            lm.setOrientation(GridLayoutManager.VERTICAL);
            goodsAppendItemView.getAppendMediaRecycler().setLayoutManager(lm);
            // Removing first keeps a reused RecyclerView from collecting the shared decoration
            // twice.
            goodsAppendItemView.getAppendMediaRecycler().removeItemDecoration(decoration);
            goodsAppendItemView.getAppendMediaRecycler().addItemDecoration(decoration);
            decoration.setSpanCount(3);
            // Built from the parent review, so tap indexing uses the parent's media count as the
            // offset and the parent's allMedias for the viewer. setData then replaces the grid
            // contents with this follow-up's own media.
            GoodsImageAdapter adapter = new GoodsImageAdapter(itemAll, 3);
            adapter.setAppends(true);
            adapter.setData(item.medias);
            adapter.setImageItemClick(new GoodsImageAdapter.ImageItemClick() {
                @Override
                public void onImageItemClick(View v, int position) {
                    // Example: parent posId p, follow-up position 2 and the third image give
                    // "p.append_comment.2.image.3".
                    String pageType = itemAll.posId + ".append_comment." + item.position + ".image." + (position + 1);
                    if (null != page) {
                        ReportDataUtils.reportClick("goods_comment_list.item.append.image", "1", "", page, pageType, null);
                    }
                }
            });
            goodsAppendItemView.getAppendMediaRecycler().setAdapter(adapter);
        }

        goodsAppendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the row open the parent review's link; an empty link does nothing.
                if (!TextUtils.isEmpty(itemAll.link)) {
                    Router2.forUrl(itemAll.link)
                            .withPageReporter(page)
                            .navigate(goodsAppendItemView.getContext());
                }
            }
        });

        /**
         * 寻找图片上一层视图可点击区域
         */
        goodsAppendItemView.getAppendMediaRecycler().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(itemAll.link)) {
                    Router2.forUrl(itemAll.link)
                            .withPageReporter(page)
                            .navigate(goodsAppendItemView.getContext());
                }
            }
        });
        // Turns a short tap on the grid into a click on the RecyclerView itself, whose listener
        // above opens the parent link. The up event must land within 50 pixels of the down point
        // on both axes. Returning false leaves the event to the RecyclerView and its cells, so
        // image taps still reach GoodsImageAdapter.
        goodsAppendItemView.getAppendMediaRecycler().setOnTouchListener(new View.OnTouchListener() {
            int x = 0;
            int y = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
    }
}
