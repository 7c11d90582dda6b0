/*
 * Serves shortcut cells to a grid view: getView reuses a cell or builds one with newCell, then
 * loads the icon by URL and sets the title. ChannelGridAdapter also uses newCell, so both adapters
 * depend on its child order. A null list gives zero cells.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.entity.HomeShortcutEntity;
import com.brimevex.mall.utils.ImageLoader;

import java.util.List;

/**
 * One page of the home shortcut grid: each cell shows a shortcut's icon above its title. The
 * owner handles the taps (the shortcut's link).
 */
public class HomeShortcutAdapter extends BaseAdapter {

    /**
     * Icon side in dp, turned into pixels per device: at density 3.0 the icon is round(132.0) =
     * 132 px square.
     */
    private static final int ICON_DP = 44;

    private final Context context;
    private final List<HomeShortcutEntity.Items> items;

    public HomeShortcutAdapter(Context context, List<HomeShortcutEntity.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public HomeShortcutEntity.Items getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter hands out comes from newCell.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = newCell(context);
        }
        HomeShortcutEntity.Items item = getItem(position);
        // Child 0 is the icon and child 1 the title, the order in which newCell adds them.
        ImageLoader.getInstance().display(item.getIcon_url(), (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(item.getTitle());
        return cell;
    }

    /**
     * A vertical cell: a square icon and a one-line title under it.
     */
    static LinearLayout newCell(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The cell has 6 dp of top and bottom padding, and the title sits 4 dp below the icon,
        // both scaled the same way; at density 2.0 these are 12 px and 8 px.
        int pad = Math.round(6 * density);
        cell.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = Math.round(ICON_DP * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        // A single line keeps every cell the same height however long a title is.
        title.setSingleLine(true);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Math.round(4 * density);
        cell.addView(title, lp);
        return cell;
    }
}
