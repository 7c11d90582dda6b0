/*
 * Fills a list of categories in which each row shows the category name above a nested grid of its
 * children. setItems swaps in new data and triggers a redraw. Each bind creates a fresh
 * CategoryItemAdapter for that row's children and forwards the report page to it, so setReportPage
 * should be called before rows are drawn.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AllEntity;
import com.brimevex.mall.view.GridViewForScrollView;
import com.report.PageTracker;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<AllEntity.Items> items;
    private PageTracker reportPage;


    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show only after
     * another notify.
     */
    public void setItems(List<AllEntity.Items> items) {
        this.items = items;
        notifyDataSetChanged();//提示绑定的UI进行数据刷新
    }

    public void setReportPage(PageTracker reportPage) {
        this.reportPage = reportPage;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        final AllEntity.Items itemData = items.get(position);
        // From this line on, the local `items` is the children list and hides the field of the
        // same name.
        List<AllEntity.Items.Children> items = itemData.getChildren();
        if (convertView == null) {
            convertView = View.inflate(context, AppResources.LayoutIds.item_home, null);
            holder = new CategoryViewHolder();
            holder.gridView = convertView.findViewById(AppResources.ViewIds.gridView);
            holder.title = convertView.findViewById(AppResources.ViewIds.blank);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        //设置子条目
        CategoryItemAdapter adapter = new CategoryItemAdapter(context, items);
        holder.title.setText(itemData.getName());
        // The child adapter is rebuilt on each bind, so a recycled row never keeps the previous
        // row's children, and it reads reportPage as it stands right now.
        adapter.setReportPage(reportPage);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    private static class CategoryViewHolder {
        private TextView title;//标题
        private GridViewForScrollView gridView;
    }
}
