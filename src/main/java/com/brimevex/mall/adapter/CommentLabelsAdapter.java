/*
 * Shows comment labels as tappable tags in a RecyclerView, each with an optional count, and tracks
 * one selected label. setLabels must be called before the list asks for its size, because
 * getItemCount reads the list directly. bindLabel fills each tag, reports an exposure through the
 * optional PageReporter, and passes taps to the TagClickListener. The caller then calls selectTag
 * or clearSelection, which flip the label's isSelected flag and refresh only the rows affected.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.List;

public class CommentLabelsAdapter extends RecyclerView.Adapter {

    /**
     * Holds only the tag text view, and visibility is toggled on that view rather than on the
     * whole row.
     */
    public class CommentLabelsHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public CommentLabelsHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(AppResources.IdRes2.txt_tag);
        }
    }

    public interface TagClickListener {
        void onTagClick(View v, int position);
    }

    private Context context;
    private List<GoodsCommentListResponse.Label> labels;
    /**
     * Index of the one selected label, or -1 for none; selectTag and clearSelection keep it in
     * step with the labels' isSelected flags.
     */
    private int selectedPosition = -1;
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Maps position to view and is filled on each bind; a recycled holder overwrites the entry for
     * its new position.
     */
    private SparseArray<View> tagViews = new SparseArray<>();

    private TagClickListener tagClickListener;

    private PageReporter reportListener;

    public CommentLabelsAdapter(Context context) {
        this.context = context;
    }

    public void setReportListener(PageReporter reportListener) {
        this.reportListener = reportListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLabel((CommentLabelsHolder) holder, position);
    }

    @NonNull
    public CommentLabelsHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, AppResources.LayoutRes2.comment_tag, null);
        return new CommentLabelsHolder(view);
    }

    public void bindLabel(@NonNull final CommentLabelsHolder holder, final int position) {
        GoodsCommentListResponse.Label label = labels.get(position);
        // A null or unnamed label hides the text view but still takes a slot, so positions keep
        // matching the data list.
        if (label == null || TextUtils.isEmpty(label.name)) {
            holder.label.setVisibility(View.GONE);
            return;
        }

        holder.label.setVisibility(View.VISIBLE);

        ResImp resImp = new ResImp();
        // Report positions are 1-based, so position 0 is reported as "section2_label.1".
        resImp.posId = "section2_label." + (position + 1);
        resImp.resId = label.name + "." + label.id;
        if (reportListener != null) {
            reportListener.reportResImp(resImp);
        }

        String text = label.name;
        // A count above 10000 is shown with a fixed suffix: num 25 gives "name(25)", num 12000
        // gives "name(1w+)", and num 0 shows the bare name.
        if (label.num > 0) {
            text = label.name + "(" + (label.num > 10000 ? "1w+)" : (label.num + ")"));
        }

        holder.label.setText(text);

        tagViews.put(position, holder.label);
        // Both branches set the selected state and the color, because a recycled view may still
        // carry the previous row's look.
        if (label.isSelected) {
            holder.label.setSelected(true);
            holder.label.setTextColor(0xffff0e48);
        } else {
            holder.label.setSelected(false);
            holder.label.setTextColor(0xff202020);
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    // The position captured at bind time is passed to the listener unchanged.
                    tagClickListener.onTagClick(v, position);
                }
            }
        });
    }

    /**
     * Does nothing when no label is selected or the list is empty; otherwise it unflags the stored
     * label, redraws only that row and forgets the position.
     */
    public void clearSelection() {
        if (selectedPosition < 0 || CollectionUtils.isEmpty(labels)) {
            return;
        }
        labels.get(selectedPosition).isSelected = false;
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
    }

    public void setLabels(List<GoodsCommentListResponse.Label> labels) {
        if (!CollectionUtils.isEmpty(this.labels)) {
            this.labels.clear();
        }
        this.labels = labels;
        // Replacing the list drops the remembered selection, while isSelected flags already set in
        // the new labels are drawn as given.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void selectTag(int position) {
        // Selecting the current position again, or passing a negative one, does nothing; a
        // position past the end of the list is not checked here.
        if (selectedPosition == position || position < 0) {
            return;
        }
        // The old row is unflagged and refreshed first, so the previous choice is cleared before
        // the new one is drawn.
        if (selectedPosition >= 0) {
            labels.get(selectedPosition).isSelected = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        labels.get(selectedPosition).isSelected = true;
        notifyItemChanged(selectedPosition);
    }
}
