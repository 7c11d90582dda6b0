/*
 * Supplies a RecyclerView with rows inflated from the one-column item layout. Each row is wrapped
 * in a holder whose icon, text, image and button fields ButterKnife fills once, when the holder is
 * built.
 */
package com.brimevex.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.view.RoundImageView;

import java.util.List;

public class OneColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Backing list for the row count; while it is null the adapter reports zero rows.
     */
    private List<Object> items;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout whatever the view type, since the adapter declares only
        // one type.
        View view = LoadingUtils.inflate2(AppResources.LayoutRes2.one_column_item, viewGroup);
        return new OneColumnHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    
    }
    
    @Override
    public int getItemCount() {
        // A null list yields 0, so the RecyclerView shows nothing instead of failing; otherwise
        // the count is the list size.
        return items == null ? 0 : items.size();
    }
    
    /**
     * Holds a row's icon, three texts, two round images and button, so view lookups happen once
     * per holder rather than on each bind.
     */
    static class OneColumnHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.one_column_icon)
        ImageView mOneColumnIcon;

        @BindView(R2.id.one_column_text)
        TextView mOneColumnText;

        @BindView(R2.id.one_column_num)
        TextView mOneColumnNum;

        @BindView(R2.id.one_column_price)
        TextView mOneColumnPrice;

        @BindView(R2.id.one_column_round_image_one)
        RoundImageView mOneColumnRoundImageOne;

        @BindView(R2.id.one_column_round_image_two)
        RoundImageView mOneColumnRoundImageTwo;

        @BindView(R2.id.spell_list_btn)
        Button mSpellListBtn;

        public OneColumnHolder(View view) {
            super(view);
            // Binding follows super() so the holder is built before its annotated fields are
            // filled from the given view.
            ButterKnife.bind(this, view);
        }
    }
}
