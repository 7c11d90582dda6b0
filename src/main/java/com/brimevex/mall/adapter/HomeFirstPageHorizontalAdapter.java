/*
 * Shows a horizontal row of goods, each with a thumbnail, a name and the lowest group price, and
 * opens the goods detail page when an item is tapped. setGoods supplies the list, replaces the old
 * one and redraws every row. Until then the adapter reports zero items. Each holder binds its
 * views when it is created, and onBindViewHolder fills them from the goods at that position.
 */
package com.brimevex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.util.EventTracker;
import com.brimevex.mall.util.GoodsNavigator;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.PriceFormatter;
import com.brimevex.mall.util.ViewInflater;

import java.util.List;

public class HomeFirstPageHorizontalAdapter extends RecyclerView.Adapter<HomeFirstPageHorizontalAdapter.HorizontalHolder> {

    private Context context;
    private List<GoodsBaseEntity> goodsList; //商品列表

    public HomeFirstPageHorizontalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(R.layout.home_first_page_horizontal_item, parent);
        return new HorizontalHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, final int position) {
        // With a null list the holder keeps its inflated content and gets no click listener.
        if (goodsList != null) {
            ImageLoader.getInstance().loadImage(goodsList.get(position).getThumb_url(), holder.home_first_page_horizontal_icon);
            holder.home_first_page_horizontal_text.setText(goodsList.get(position).getGoods_name());
            holder.home_first_page_horizontal_price.setText(PriceFormatter.format(goodsList.get(position).getMin_group_price()));
            holder.home_first_page_horizontal_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity or a tap throws ClassCastException. The goods are read from the
                    // list at tap time, using the position captured when the row was bound.
                    GoodsNavigator.openGoodsDetail((Activity) context, goodsList.get(position).getGoods_id());
                    EventTracker.onEvent("homepage_Quantity");
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * The list is stored by reference, not copied. notifyDataSetChanged redraws every visible row
     * instead of working out which rows changed.
     */
    public void setGoods(List<GoodsBaseEntity> goodsList){
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * 水平滑动ViewHolder
     */
    static class HorizontalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_first_page_horizontal_layout)
        LinearLayout home_first_page_horizontal_layout;

        @BindView(R.id.home_first_page_horizontal_icon)
        ImageView home_first_page_horizontal_icon;

        @BindView(R.id.home_first_page_horizontal_text)
        TextView home_first_page_horizontal_text;

        @BindView(R.id.home_first_page_horizontal_price)
        TextView home_first_page_horizontal_price;

        public HorizontalHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView through the matching ViewBinding
            // class, so a missing id fails when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

}
