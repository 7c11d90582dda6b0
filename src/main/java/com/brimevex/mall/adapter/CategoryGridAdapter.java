/*
 * Binds a list of categories, one row each, where a row shows the category name above a nested
 * grid of that category's children. Each row keeps its views in a CategoryViewHolder stored in the
 * row's tag. Every bind creates a fresh HomeCategoryAdapter for the row's children and hands it
 * the current reporter. setItems swaps the list and redraws, and with no list set the count is 0.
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
import com.report.PageReporter;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private List<AllEntity.Items> items;
    /**
     * Copied into each child grid adapter when a row is bound, so rows bound before setReporter
     * keep a null reporter until they are bound again.
     */
    private PageReporter reporter;

    public CategoryGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AllEntity.Items> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AllEntity.Items item = items.get(position);
        List<AllEntity.Items.Children> childData = item.getChildren();
        HomeCategoryAdapter adapter;
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, AppResources.LayoutRes2.item_home, null);
            viewHolder = new CategoryViewHolder();
            viewHolder.gridView = (GridViewForScrollView) convertView.findViewById(AppResources.IdRes2.gridView);
            viewHolder.titleView = (TextView) convertView.findViewById(AppResources.IdRes2.blank);
            // The holder rides in the row's tag so a reused row skips the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // A new child adapter is built on every bind, even for a reused row, so a recycled row
        // never keeps the previous category's children.
        adapter = new HomeCategoryAdapter(context, childData);
        viewHolder.titleView.setText(item.getName());
        adapter.setReporter(reporter);
        viewHolder.gridView.setAdapter(adapter);
        return convertView;
    }

    private static class CategoryViewHolder {
        private GridViewForScrollView gridView;
        private TextView titleView;
    }
}
