/*
 * Shows a channel page as a mixed list made of a header with a grid of channel entries, two-column
 * goods cards and a no-data row. The class of each item picks its row type in getItemViewType,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it in.
 * setChannelEntity and setChannelItems only store the header's grid data without a refresh, so
 * they must be called before setItems, whose notifyDataSetChanged triggers binding.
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
import com.brimevex.mall.entity.HomeChannerEntity;
import com.brimevex.mall.entity.HomeOtherChannelHeadEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.util.GoodsNavigator;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.PriceFormatter;
import com.brimevex.mall.util.ViewInflater;
import com.brimevex.mall.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeOtherChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the type codes returned by getItemViewType. Any other item class yields 0, and
     * 10000 marks the no-data row.
     */
    private static final int HEAD_ID = 10;
    private static final int TWO_COLUMN = 11;

    /**
     * Holds header, goods and no-data objects in display order, and the class of each one decides
     * its row type.
     */
    private List<Object> items = new ArrayList();
    private HomeChannerEntity channelEntity;
    private Context context;
    /**
     * Starts empty, so a header bound before setChannelItems is called gets an empty list rather
     * than null.
     */
    private List<HomeChannerEntity.ChannerItem> channelItems = new ArrayList<>();

    public HomeOtherChannelAdapter(Context context) {
        this.context = context;
    }

    public void setChannelEntity(HomeChannerEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public void setChannelItems(List<HomeChannerEntity.ChannerItem> channelItems) {
        this.channelItems = channelItems;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // For example, a GoodsBaseEntity item yields 11, which inflates two_column_item.
        if (items != null && items.size() > 0) {
            Object item = items.get(position);
            if (item instanceof HomeOtherChannelHeadEntity) {
                type = HEAD_ID;
            } else if (item instanceof GoodsBaseEntity) {
                type = TWO_COLUMN;
            } else if (item instanceof NoDataEntity) {
                type = 10000;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items == null || items.size() <= 0) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof HomeOtherChannelHeadEntity) {
            HeaderHolder headHolder = (HeaderHolder) holder;
            // A new grid adapter is built each time the header is bound, so it picks up any
            // channel data stored since the last bind.
            ChannelGridAdapter adapter = new ChannelGridAdapter(context, channelEntity, channelItems);
            headHolder.mGridViewForScrollView.setAdapter(adapter);
        } else if (item instanceof GoodsBaseEntity) {
            TwoColumnHolder twoColumnHolder = (TwoColumnHolder) holder;
            final GoodsBaseEntity goods = (GoodsBaseEntity) items.get(position);
            twoColumnHolder.mTwoColumnText.setText(goods.getGoods_name());
            twoColumnHolder.mTwoColumnPrice.setText(PriceFormatter.format(goods.getMin_group_price()));
            // A sales count of 3 shows the label with 3 in it, and zero or less hides it with
            // GONE, which also removes its space. Both branches set visibility because holders are
            // reused, and a label hidden for one card would otherwise stay hidden for a later one.
            if (goods.getSales() > 0) {
                twoColumnHolder.mTwoColumnNum.setVisibility(View.VISIBLE);
                twoColumnHolder.mTwoColumnNum.setText("已拼" + goods.getSales() + "件");
            } else {
                twoColumnHolder.mTwoColumnNum.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadImage(goods.getThumb_url(), twoColumnHolder.mTwoColumnIcon);
            twoColumnHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, or this cast throws on tap.
                    GoodsNavigator.openGoodsDetail((Activity) context, goods.getGoods_id());
                }
            });
        } else if (item instanceof NoDataEntity) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Only the three known type codes inflate a layout, and any other code leaves holder null.
        switch (viewType) {
            case HEAD_ID:
                view = ViewInflater.inflate(R.layout.home_other_channel_header, parent);
                holder = new HeaderHolder(view);
                break;
            case TWO_COLUMN:
                view = ViewInflater.inflate(R.layout.two_column_item, parent);
                holder = new TwoColumnHolder(view);
                break;
            case 10000:
                view = ViewInflater.inflate(R.layout.no_data_list, parent);
                holder = new NoDataHolder(view);
                break;
        }
        return holder;
    }

    class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 双列商品列表滑动ViewHolder
     */
    static class TwoColumnHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout mLayout;

        @BindView(R.id.two_column_icon)
        ImageView mTwoColumnIcon;

        @BindView(R.id.two_column_text)
        TextView mTwoColumnText;

        @BindView(R.id.two_column_price)
        TextView mTwoColumnPrice;

        @BindView(R.id.one_column_num)
        TextView mTwoColumnNum;

        public TwoColumnHolder(View itemView) {
            super(itemView);
            // Binds the five annotated fields through the matching ViewBinding class, so a missing
            // id fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }


    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gridView)
        GridViewForScrollView mGridViewForScrollView;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
