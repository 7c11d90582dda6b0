/*
 * Builds the cells of one category's grid, one cell per child entry, each showing the child's name
 * and image. Tapping a cell opens the channel detail screen for that child with the whole flag
 * set, and logs an event named after the child's id. CategoryListAdapter creates one instance per
 * row and passes its report page in through setReportPage, which must be called before cells are
 * tapped.
 */
package com.brimevex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AllEntity;
import com.brimevex.mall.entity.ChannelDetailParam;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.StatisticsUtil;
import com.report.PageTracker;
import com.report.PageUtils;

import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {

    private Context context;
    private List<AllEntity.Items.Children> children;
    private PageTracker reportPage;


    public CategoryItemAdapter(Context context, List<AllEntity.Items.Children> children) {
        this.context = context;
        this.children = children;
    }

    public void setReportPage(PageTracker reportPage) {
        this.reportPage = reportPage;
    }

    @Override
    public int getCount() {
        // A null child list counts as empty, so the grid draws nothing instead of failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemViewHolder holder;
        // The child is read before the view is reused so the click listener below captures this
        // position's entry.
        final AllEntity.Items.Children child = children.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, AppResources.LayoutIds.item_home_category, null);
            holder = new CategoryItemViewHolder();
            holder.layout = convertView.findViewById(AppResources.ViewIds.item_layout);
            holder.name = convertView.findViewById(AppResources.ViewIds.item_home_name);
            holder.icon = convertView.findViewById(AppResources.ViewIds.item_album);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled cell never opens the child it
        // showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelDetailParam param = new ChannelDetailParam();
                param.setName(child.getName());
                param.setChan_id(child.getId());
                param.setWhole(true);
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context or the click throws ClassCastException.
                IntentNavigator.openChannelDetail((Activity) context, param,PageUtils.buildRefParams(reportPage,null));
                // The event name ends with the child's id, for example id 12 gives
                // "classification_right_12".
                StatisticsUtil.trackEvent("classification_right_"+child.getId());
            }
        });
        holder.name.setText(child.getName());
        ImageLoader.getInstance().loadImage(child.getImage_url(), holder.icon);
        return convertView;
    }

    private static class CategoryItemViewHolder {
        private LinearLayout layout;
        private TextView name;//右侧子title内容
        private ImageView icon;
    }
}
