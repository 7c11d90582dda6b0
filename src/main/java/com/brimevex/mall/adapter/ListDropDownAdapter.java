/*
 * Supplies a drop-down list of strings, one recycled TextView row per entry, and highlights the
 * row at selectedPosition.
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

public class ListDropDownAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Index of the highlighted row; -1 turns styling off entirely.
     */
    private int selectedPosition;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view carries its ViewHolder in its tag, so binding skips a fresh ButterKnife
        // lookup.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.item_default_drop_down, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        bindItem(position, viewHolder);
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
        // With -1 neither branch runs, so the row keeps the colors its layout or a previous
        // binding left. Otherwise the selected row gets white text on the main color, and every
        // other row gets the app text color on white.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
                holder.mText.setBackgroundResource(AppResources.ColorRes.app_main_color);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(AppResources.ColorRes.app_text_color));
                holder.mText.setBackgroundResource(AppResources.ColorRes.white);
            }
        }
    }
}
