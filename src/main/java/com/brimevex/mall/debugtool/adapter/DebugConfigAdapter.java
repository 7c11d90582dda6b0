package com.brimevex.mall.debugtool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brimevex.mall.debugtool.model.DebugConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one debug setting as a list of radio rows ("name: value"); the row at the
 * selected index is checked. Settings of type 1 only show their values and offer no choice.
 */
public class DebugConfigAdapter extends BaseAdapter {

    private final Context context;
    private final List<DebugConfigItem> items;
    private final int settingType;
    private int selectedIndex = -2;

    public DebugConfigAdapter(Context context, List<DebugConfigItem> items, int settingType) {
        this.context = context;
        this.items = items == null ? new ArrayList<DebugConfigItem>() : items;
        this.settingType = settingType;
    }

    /**
     * -1 (the custom entry) or -2 leave every row unchecked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DebugConfigItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton row;
        if (convertView instanceof RadioButton) {
            row = (RadioButton) convertView;
        } else {
            row = new RadioButton(context);
            // The list handles the clicks of a row.
            row.setClickable(false);
            row.setFocusable(false);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
        }
        DebugConfigItem item = getItem(position);
        String name = item.getName();
        String comment = item.getComment();
        row.setText(TextUtils.isEmpty(name) ? comment
                : TextUtils.isEmpty(comment) ? name : name + ": " + comment);
        row.setButtonDrawable(settingType > 1 ? android.R.drawable.btn_radio : android.R.color.transparent);
        row.setChecked(position == selectedIndex);
        return row;
    }
}
