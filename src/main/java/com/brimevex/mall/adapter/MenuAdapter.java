/*
 * Renders the category menu column and highlights the one selected row. setItems swaps the list
 * and refreshes the view. setSelectedIndex only records the index, so the highlight moves the next
 * time the rows are rebound. getView reuses rows through a cached holder and restyles every row on
 * each bind.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AllEntity;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private List<AllEntity.Items> items;
	/**
	 * Starts at the first row; an index outside the list highlights nothing.
	 */
	private int selectedIndex = 0;

	public MenuAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<AllEntity.Items> items) {
		this.items = items;
		// Refreshing here redraws the list with the new names straight away.
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		ViewHolder2 holder;

		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(context, AppResources.LayoutRes2.item_menu, null);

			holder.title = (TextView) convertView.findViewById(AppResources.IdRes2.item_name);
			holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes2.item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Both branches set the background, text colour and icon visibility, because a recycled
		// row may still carry the other state's styling.
		if (position == selectedIndex) {
			holder.title.setBackgroundColor(Color.WHITE);
			holder.title.setTextColor(context.getResources().getColor(AppResources.ColorRes.app_main_color));
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.title.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.item_menu_color));
			holder.title.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
			// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
			// the selection changes.
			holder.icon.setVisibility(View.INVISIBLE);
		}
		holder.title.setText(items.get(position).getName());
		return convertView;
	}

	static class ViewHolder2 {
		private TextView title;
		private ImageView icon;
	}
}
