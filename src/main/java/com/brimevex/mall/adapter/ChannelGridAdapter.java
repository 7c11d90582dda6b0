/*
 * getView fills a cell built by HomeShortcutAdapter.newCell with a sub-channel's icon and name.
 * The cell's click listener hands that sub-channel to open, which starts ClassifyDetailActivity
 * with a ClassifyDetailParam extra. getCount turns a null list into zero cells.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.activity.ClassifyDetailActivity;
import com.brimevex.mall.entity.ClassifyDetailParam;
import com.brimevex.mall.entity.HomeChannerEntity;
import com.brimevex.mall.utils.ImageLoader;

import java.util.List;

/**
 * Grid of a home channel's sub-channels at the top of the channel page: each cell shows the
 * sub-channel's icon above its name, and a tap opens the sub-channel's goods
 * (ClassifyDetailActivity).
 */
public class ChannelGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeChannerEntity.ChannerItem> items;

    /**
     * channel is the sub-channels' parent; the cells only need the sub-channels themselves.
     */
    public ChannelGridAdapter(Context context, HomeChannerEntity channel, List<HomeChannerEntity.ChannerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public HomeChannerEntity.ChannerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. The cast and the child indexes below hold only while
        // every cell comes from newCell, whose child 0 is the icon and child 1 the title.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = HomeShortcutAdapter.newCell(context);
        }
        final HomeChannerEntity.ChannerItem item = getItem(position);
        ImageLoader.getInstance().display(item.getIcon(), (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        // The listener is replaced on every bind, so a recycled cell opens the item it now shows,
        // not the one it first showed.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
        return cell;
    }

    private void open(HomeChannerEntity.ChannerItem item) {
        ClassifyDetailParam param = new ClassifyDetailParam();
        param.setChan_id(item.getId());
        param.setName(item.getName());
        Intent intent = new Intent(context, ClassifyDetailActivity.class);
        // The param goes under the key classifyDetailParam, the name the opened activity must read
        // it by.
        intent.putExtra("classifyDetailParam", param);
        context.startActivity(intent);
    }
}
