/*
 * Provides the rows of a tab column in a RecyclerView. Each row is a TabView built in code at 50dp
 * tall. Binding sets the row's text from the item's name and marks it checked when its position
 * equals selectIndex. A tap hands the item's name and row position to the listener. When a page is
 * set and the item has a posId, binding also reports the row's exposure, and a row leaving the
 * window is passed with the page to ExposureReporter.
 */
package com.brimevex.mall.business.classify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

/**
 * The left column of the classify page: one row per tab, the selected one on white with a red
 * bar on its left and red bold text, the others grey. A tap tells the label listener.
 */
public class ClassifyTabAdapter extends RecyclerView.Adapter<ClassifyTabAdapter.TabHolder> {

    /**
     * Shared by the checked row's text colour and its left bar paint, so the two always match.
     */
    private static final int SELECTED_COLOR = 0xFFFF0E48;
    private static final int NORMAL_COLOR = 0xFF333333;
    private static final int NORMAL_BG = 0xFFF6F6F6;

    private List<ClassifyTabEntity.ClassifyTabItem> list;
    private final Context context;
    /**
     * Starts at 0, so the first row is checked until setSelectIndex is called; an index outside
     * the list leaves no row checked.
     */
    private int selectIndex;
    /**
     * Stays null until setIPVPage; while null, binding reports nothing, but detaching still calls
     * ExposureReporter.onViewDetached with null.
     */
    private PageReporter page;
    private OnLabelClickListener onLabelClickListener;

    public ClassifyTabAdapter(List<ClassifyTabEntity.ClassifyTabItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The page the rows' exposures are reported to.
     */
    public void setIPVPage(PageReporter page) {
        this.page = page;
    }

    public void setList(List<ClassifyTabEntity.ClassifyTabItem> list) {
        this.list = list;
        // The whole list is rebound, because row count and contents may both change.
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // A full rebind is used because both the old and the new checked row must redraw, and only
        // the new index is kept.
        notifyDataSetChanged();
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TabView view = new TabView(context);
        // Converts 50dp to pixels, e.g. density 3.0 gives 150px and density 1.5 gives 75px.
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        // A null list reports zero rows, so this is not reached then; a null item is bound with
        // empty text, ignores taps and reports no exposure.
        final ClassifyTabEntity.ClassifyTabItem item = list.get(position);
        TabView view = (TabView) holder.itemView;
        view.setText(item == null ? "" : item.name);
        view.setChecked(position == selectIndex);
        // Position at bind time, captured for the click callback.
        final int index = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null && item != null) {
                    onLabelClickListener.onClick(item.name, index);
                }
            }
        });
        // Each bind creates and reports a new ResImp, so a row that is rebound after scrolling
        // back into view is reported again.
        if (page != null && item != null && !TextUtils.isEmpty(item.posId)) {
            ResImp resImp = new ResImp(item.posId, item.resId, null);
            page.reportResImp(resImp);
            ExposureReporter.bind(resImp, view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TabHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, page);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A tab row: its name centred, and when checked a white background with a red bar on the
     * left.
     */
    static class TabView extends TextView {

        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean checked;

        TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            barPaint.setColor(SELECTED_COLOR);
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            // Background, text colour and bold all follow the one flag, so a recycled row always
            // loses the previous row's checked look.
            setBackgroundColor(checked ? Color.WHITE : NORMAL_BG);
            setTextColor(checked ? SELECTED_COLOR : NORMAL_COLOR);
            // Bold is faked on the paint rather than set through a typeface; invalidate then
            // redraws both the text and the bar drawn in onDraw.
            getPaint().setFakeBoldText(checked);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bar is drawn after the text and background, on top of them, at the left edge.
            super.onDraw(canvas);
            if (checked) {
                float density = getResources().getDisplayMetrics().density;
                // The bar is 40% of the row height and vertically centred. Example: a 150px row at
                // density 3 gives barHeight 60, top 45, and a rect from x 0 to 9 and y 45 to 105.
                float barHeight = getHeight() * 0.4f;
                float top = (getHeight() - barHeight) / 2;
                canvas.drawRect(0, top, 3 * density, top + barHeight, barPaint);
            }
        }
    }

    /**
     * Called only for non-null items, and only when a listener has been set.
     */
    public interface OnLabelClickListener {
        /**
         * about is the tapped tab's name, index its position.
         */
        void onClick(String about, int index);
    }
}
