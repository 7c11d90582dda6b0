/*
 * Shows a list of search hint strings in a RecyclerView and reports taps on them. A caller
 * supplies the list through setHints, which redraws every row. Each row is inflated from one
 * layout and filled with the hint at its position. It also gets a click handler that calls the
 * item listener and then the hint listener, each only when set.
 */
package com.brimevex.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.util.UiUtils;

import java.util.List;

public class SearchHindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setHints is called; until then there are zero rows and binding is skipped.
     */
    private List<String> hints;
    private OnItemClickListener itemClickListener;

    public void setHints(List<String> hints) {
        this.hints = hints;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnHintClickListener hintClickListener;

    /**
     * Told the tapped hint's text, after the item click listener.
     */
    public void setOnHintClickListener(OnHintClickListener hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UiUtils.inflateView(AppResources.LayoutIds.search_hind_item, parent);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(hints != null){
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.search_hind_title.setText(hints.get(position));
            // The listener keeps the position from this bind and reads the hint from the list as
            // it stands when tapped.
            viewHolder.search_hind_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Either listener may be unset, so each one is checked on its own.
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(hints.get(position), position);
                    }
                    if (hintClickListener != null) {
                        hintClickListener.onHintClick(hints.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hints == null ? 0 : hints.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.ViewIds.search_hind_layout)
        RelativeLayout search_hind_layout;
        @BindView(AppResources.ViewIds.search_hind_title)
        TextView search_hind_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * hind 点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(String hind, int position);
    }

    /**
     * Gets only the hint text, unlike OnItemClickListener, which also receives the position.
     */
    public interface OnHintClickListener {
        void onHintClick(String hint);
    }
}
