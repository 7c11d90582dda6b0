/*
 * Shows a paged list of comments for one goods item, topped by a header of label filters. The
 * fetcher requests each page with the goods id, the current label id (lastLabelId) and the offset
 * string the server returned last time. On a first-page load it captures the main and recommended
 * label lists and sets isRefresh, which makes onFetched build the header once. Clicking a tag in
 * either header section sets lastLabelId, moves the highlight to that tag and reloads through
 * iniRefresh. handlerLabel then matches the highlight to lastLabelId, and preIndex keeps comment
 * position ids counting on across pages.
 */
package com.brimevex.mall.business.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.fetcher.DataFetcher;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.CommentLabelsAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.base.activity.BaseListActivity;
import com.brimevex.mall.business.comment.adapter.GoodsCommentListAdapter;
import com.brimevex.mall.business.comment.request.CommentListRequest;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.tagflowlayout.TagAdapter;
import com.brimevex.mall.view.tagflowlayout.TagFlowLayout;
import com.report.PageReportHelper;
import com.report.Report;
import com.report.ResImp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * The report annotation names the page and refers to the same GOODS_ID key that launchActivity
 * uses for the intent extra.
 */
@Report(pageName = "goods_comment_list", keyForKeyParam = GoodsCommentListActivity.GOODS_ID,
        opportunity = 0)
public class GoodsCommentListActivity extends BaseListActivity<GoodsCommentListResponse> {
    /**
     * Recommended-label tag view inside the header; it is looked up only the first time a header
     * is built.
     */
    private TagFlowLayout mFlowLayout;
    /**
     * Main labels from a first-page response, shown in the horizontal recycler; list index equals
     * adapter position.
     */
    private List<GoodsCommentListResponse.Label> labels;
    /**
     * Recommended labels from a first-page response, shown in the flow layout; list index equals
     * tag position.
     */
    private List<GoodsCommentListResponse.Label> rec_labels;
    private TagAdapter tagAdapter;
    private RecyclerView mLabelRecycler;
    private CommentLabelsAdapter commentLabelsAdapter;

    static final String GOODS_ID = "GOODS_ID";
    private String mGoodsId;
    private int top_tag_selectIndex;
    /**
     * Label filter sent with every request. It starts at 1 and is changed by tag clicks and by the
     * fallback in handlerLabel.
     */
    private int lastLabelId = 1;
    private int second_tag_selectIndex;
    /**
     * Set by the fetcher: true only when the request was for the first page (offset empty or "0")
     * and a response with data came back.
     */
    private boolean isRefresh;
    /**
     * Once true, later first-page loads keep the existing label lists and onFetched does not
     * rebuild the header.
     */
    private boolean hasHeaderView;
    private View headerView;
    /**
     * Count of items already numbered in the current list; reset to 0 on a first-page load so
     * position ids restart at comment.1.
     */
    private int preIndex = 0;

    private boolean hasLabel;

    /**
     * A null context is ignored. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
     * because Android needs a new task to start an activity from outside one. The extra map is
     * attached only when it is non-empty.
     */
    public static void launchActivity(Context context, String goods_id, HashMap<String, String> extra) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GoodsCommentListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!CollectionUtils.isEmpty(extra)) {
            intent.putExtra("base_activity_key", extra);
        }
        intent.putExtra(GOODS_ID, goods_id);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            mGoodsId = intent.getStringExtra(GOODS_ID);
        }
    }

    @Override
    protected DataFetcher newFetcher() {
        return new DataFetcher<GoodsCommentListResponse.Item>() {
            @Override
            protected List<GoodsCommentListResponse.Item> fetchHttpData(int page, int pageSize) {
                Call<GoodsCommentListResponse> call = RetrofitServiceFactory.createService(CommentListRequest.class).getCommentList(PageReportHelper.addHeaders(null, GoodsCommentListActivity.this), mGoodsId, lastLabelId, GoodsCommentListActivity.this.offset, GoodsCommentListActivity.this.getPageSize());
                try {
                    GoodsCommentListResponse response = call.execute().body();
                    // labels are only taken from the first page
                    if (response != null && response.data != null && (TextUtils.isEmpty(GoodsCommentListActivity.this.offset) || GoodsCommentListActivity.this.offset.equals("0"))) {
                        if (!hasHeaderView) {
                            labels = response.data.labels;
                            rec_labels = response.data.rec_labels;
                        }
                        isRefresh = true;
                        preIndex = 0;
                    } else {
                        isRefresh = false;
                    }
                    // A missing response or data leaves this empty list, so no items are numbered
                    // and preIndex does not change.
                    ArrayList<GoodsCommentListResponse.Item> items = new ArrayList<>();
                    if (response != null && response.data != null) {
                        GoodsCommentListActivity.this.offset = response.data.offset;
                        items = response.data.items;
                    }
                    // Numbering has to happen before preIndex grows, because addPosIdForComment
                    // adds preIndex to each index. For example, with a first page of 10 items,
                    // preIndex is 10 and the second page starts at comment.11.
                    addPosIdForComment(items);
                    preIndex += items.size();
                    return GoodsCommentListResponse.getPicturePreviewData(items);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    /**
     * Example: with preIndex 20, the first item gets comment.21, and its two appends get
     * comment.21.appends.1 and comment.21.appends.2 with positions 1 and 2. An empty or null list
     * is left untouched.
     */
    private void addPosIdForComment(ArrayList<GoodsCommentListResponse.Item> items) {
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).posId = "comment." + (preIndex + i + 1);
                ArrayList<GoodsCommentListResponse.AppendItem> appends = items.get(i).appends;
                if (!CollectionUtils.isEmpty(appends)) {
                    for (int j = 0; j < appends.size(); j++) {
                        GoodsCommentListResponse.AppendItem appendItem = appends.get(j);
                        appendItem.posId = "comment." + (preIndex + i + 1) + ".appends." + (j + 1);
                        appends.get(j).position = j + 1;
                    }
                }
            }
        }
    }

    @Override
    protected BaseRecycleAdapter newContentAdapter() {
        return new GoodsCommentListAdapter(this);
    }

    @Override
    protected String getTitleBarName() {
        return TextFormatter.getStringRes(AppResources.StringRes2.text_comment);
    }


    @Override
    protected void onFetched(int page, int pageSize, List<GoodsCommentListResponse> result) {
        super.onFetched(page, pageSize, result);
        if (isRefresh && !hasHeaderView) {
            addHeaderView();
        }
    }

    /**
     * When both label lists are empty, any old header is removed and hasHeaderView stays false, so
     * a later first-page load can try again. Otherwise a new header layout is inflated and each
     * section is shown or hidden depending on whether its list is empty.
     */
    private void addHeaderView() {

        if (CollectionUtils.isEmpty(labels) && CollectionUtils.isEmpty(rec_labels)) {
            if (null != mContentAdapter) {
                mContentAdapter.removeHeaderView();
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(AppResources.LayoutRes2.activity_comment_list_header, null);
        if (null == mLabelRecycler) {
            mLabelRecycler = (RecyclerView) headerView.findViewById(AppResources.IdRes2.comment_tags_recycler);
        }
        if (null == mFlowLayout) {
            mFlowLayout = (TagFlowLayout) headerView.findViewById(AppResources.IdRes2.comment_tags_view);
        }
        if (!CollectionUtils.isEmpty(labels)) {
            mLabelRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLabelRecycler.setLayoutManager(linearLayoutManager);
            commentLabelsAdapter = new CommentLabelsAdapter(this);
            commentLabelsAdapter.setReportListener(this);
            commentLabelsAdapter.setTagClickListener(new CommentLabelsAdapter.TagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    // The index is bounds-checked against labels. Selecting a main label clears
                    // any recommended-tag selection, so only one tag is highlighted across both
                    // sections. iniRefresh then reloads with the new lastLabelId.
                    if (!CollectionUtils.isEmpty(labels) && labels.size() > position) {
                        GoodsCommentListResponse.Label label = labels.get(position);
                        if (label != null) {
                            lastLabelId = label.id;
                            ReportDataUtils.reportClick("goods_comment_list.label", "1", label.name + "." + label.id, GoodsCommentListActivity.this,
                                    "section2_label." + (position + 1), null);
                        }
                        commentLabelsAdapter.selectTag(position);
                        if (null != tagAdapter) {
                            tagAdapter.clearSelectedList();
                        }
                        iniRefresh();
                    }
                }
            });
            mLabelRecycler.setAdapter(commentLabelsAdapter);
            commentLabelsAdapter.setLabels(labels);
        } else {
            mLabelRecycler.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(rec_labels)) {
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setSpacing(DisplayUtils.dpToPxDefault(7.0F), DisplayUtils.dpToPxDefault(8.0F));
            // Allows at most one recommended tag to be selected at a time.
            mFlowLayout.setMaxSelectCount(1);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, QPFlowLayout parent) {
                    // Returns true whether or not the position was valid. A valid click clears the
                    // main-label selection, which mirrors the main-label handler.
                    if (!CollectionUtils.isEmpty(rec_labels) && rec_labels.size() > position) {
                        GoodsCommentListResponse.Label label = rec_labels.get(position);
                        if (label != null) {
                            ReportDataUtils.reportClick("goods_comment_list.label", "1", label.name + "." + label.id, GoodsCommentListActivity.this,
                                    "section1_label." + (position + 1), null);
                            lastLabelId = label.id;
                            if (null != tagAdapter) {
                                tagAdapter.setSelectedList(new int[]{
                                        position
                                });
                            }
                            if (null != commentLabelsAdapter) {
                                commentLabelsAdapter.clearSelection();
                            }
                            iniRefresh();
                        }
                    }
                    return true;
                }
            });
            tagAdapter = new TagAdapter<GoodsCommentListResponse.Label>(rec_labels) {
                @Override
                public View getView(QPFlowLayout parent, int position, GoodsCommentListResponse.Label item) {
                    TextView tv = (TextView) inflater.inflate(AppResources.LayoutRes2.comment_top_tag,
                            mFlowLayout, false);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // three tags per row
                    layoutParams.width = (DisplayUtils.getScreenWidth(GoodsCommentListActivity.this) - (parent.getmHorizontalSpace()) * 2 - parent.getPaddingLeft() - parent.getPaddingRight()) / 3;
                    tv.setLayoutParams(layoutParams);
                    String name = item.name;
                    // num 25 shows "Name(25)", num 10001 shows "Name(1w+)", and exactly 10000
                    // still shows "(10000)". A count of zero or below shows only the name.
                    if (item.num > 0) {
                        name = item.name + "(" + (item.num > 10000 ? "1w+)" : item.num + ")");
                    }
                    tv.setText(name);
                    // An impression is reported each time a tag view is created. Its posId and
                    // resId match the ids used by the click report for the same tag.
                    ResImp resImp = new ResImp();
                    resImp.posId = "section1_label." + (position + 1);
                    resImp.resId = item.name + "." + item.id;
                    reportResImp(resImp);
                    return tv;
                }
            };
            mFlowLayout.setAdapter(tagAdapter);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
        // The header is attached only if the content adapter exists. Only then is hasHeaderView
        // set and the highlight matched to the label id the list was loaded with.
        if (null != mContentAdapter) {
            mContentAdapter.removeHeaderView();
            mContentAdapter.setHeaderView(headerView);
            hasHeaderView = true;
            handlerLabel();
        }

    }

    /**
     * Main labels are searched first and recommended labels second, and the first tag whose id
     * equals lastLabelId wins. Example: with the default id 1 and no label of id 1, nothing
     * matches and the fallback below applies.
     */
    private void handlerLabel() {
        if (CollectionUtils.isEmpty(rec_labels) && CollectionUtils.isEmpty(labels)) {
            return;
        }
        // Reset on every call, so an earlier match cannot skip the recommended-label search or the
        // fallback.
        hasLabel = false;
        if (!CollectionUtils.isEmpty(labels)) {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                if (labels.get(i).id == lastLabelId) {
                    if (null != commentLabelsAdapter) {
                        commentLabelsAdapter.selectTag(i);
                    }
                    if (null != tagAdapter) {
                        tagAdapter.clearSelectedList();
                    }
                    hasLabel = true;
                    break;
                }
            }
        }
        if (!CollectionUtils.isEmpty(rec_labels) && !hasLabel) {
            int size = rec_labels.size();
            for (int i = 0; i < size; i++) {
                if (rec_labels.get(i).id == lastLabelId) {
                    if (null != commentLabelsAdapter) {
                        commentLabelsAdapter.clearSelection();
                    }
                    if (null != tagAdapter) {
                        tagAdapter.setSelectedList(new int[]{
                                i
                        });
                    }
                    hasLabel = true;
                    break;
                }
            }
        }
        // If nothing matches, the first main label is highlighted. lastLabelId is reset to that
        // label's id as well.
        if (!hasLabel) {
            if (null != commentLabelsAdapter) {
                commentLabelsAdapter.selectTag(0);
            }
            // The id is taken from labels only when main labels exist; otherwise lastLabelId keeps
            // its value.
            if (null != commentLabelsAdapter && !CollectionUtils.isEmpty(labels)) {
                lastLabelId = labels.get(0).id;
            }
        }
    }
}
