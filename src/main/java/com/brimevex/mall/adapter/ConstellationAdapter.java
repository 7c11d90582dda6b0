/*
 * Supplies a list of strings to an AdapterView and recycles row views through a holder kept in
 * each view's tag. getView either reuses the tag's holder or inflates a new row, then bindItem
 * sets the text and picks the checked or unchecked style by comparing the position with
 * selectedIndex.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;

import java.util.List;

public class ConstellationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Compared with each position in bindItem; the value -1 skips styling and leaves rows as their
     * layout or recycled view already had them.
     */
    private int selectedIndex;
    private List<String> items;

    public ConstellationAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No backing object is returned, so callers work with the position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already holds its holder in the tag, so the child views are not
            // looked up again.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.item_constellation_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindItem(position, holder);
        return convertView;
    }

    static class ViewHolder {
        @BindView(2131428692)
        TextView mText;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindItem(int position, ViewHolder holder) {
        holder.mText.setText(items.get(position));
        // When selectedIndex is -1 neither branch runs, and the color and background stay
        // untouched.
        if (selectedIndex != -1) {
            if (selectedIndex == position) {
                // The selected row gets the main color and the checked background, and every other
                // row gets the plain pair, so a recycled row keeps no stale highlight.
                holder.mText.setTextColor(context.getResources().getColor(AppResources.ColorRes.app_main_color));
                holder.mText.setBackgroundResource(AppResources.DrawableRes2.check_bg);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(AppResources.ColorRes.app_text_color));
                holder.mText.setBackgroundResource(AppResources.DrawableRes2.uncheck_bg);
            }
        }
    }
}
