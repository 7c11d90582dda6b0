/*
 * Binds a list of category children to cells that each show a name and an image. getView reuses
 * cells through a holder cached in the view's tag. On every bind it installs a click handler that
 * opens the channel detail page for that child and logs a click event. The reporter passed to
 * setReporter is read only when a click happens, so setting it after binding still applies to
 * later clicks.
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
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<AllEntity.Items.Children> children;
	private PageReporter reporter;

	public HomeCategoryAdapter(Context context, List<AllEntity.Items.Children> children) {
		this.context = context;
		this.children = children;
	}

	public void setReporter(PageReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		ViewHolder2 holder;

		// The child is looked up before the reuse branch so the click handler below captures the
		// child for this position, not the one a recycled cell last showed.
		final AllEntity.Items.Children child = children.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, AppResources.LayoutRes2.item_home_category, null);

			holder = new ViewHolder2();
			holder.layout = convertView.findViewById(AppResources.IdRes2.item_layout);
			holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes2.item_home_name);
			holder.imageView = (ImageView) convertView.findViewById(AppResources.IdRes2.item_album);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// The listener is replaced on each bind because a recycled cell would otherwise still open
		// the previous child's channel.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelDetailParam params = new ChannelDetailParam();
				params.setName(child.getName());
				params.setChan_id(child.getId());
				params.setWhole(true);
				// The context must be an Activity or this cast throws. The detail page is opened
				// with the whole flag set and the reporter's resource map.
				ActivityNavigator.openChannelDetail((Activity) context, params, PageReportHelper.toResMap(reporter, null));
				// The event name carries the child id, so id 12 is logged as
				// classification_right_12.
				ReportUtils.reportEvent("classification_right_" + child.getId());
			}
		});
		holder.nameView.setText(child.getName());
		ImageLoader.getInstance().display(child.getImage_url(), holder.imageView);
		return convertView;
	}

	private static class ViewHolder2 {
		private LinearLayout layout;
		private TextView nameView;
		private ImageView imageView;
	}
}
