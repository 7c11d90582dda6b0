/*
 * Wraps a PopupWindow around a RecyclerView fed by LivePopAdapter. setData replaces the entries.
 * setOnItemClickListener wraps the caller's listener so the menu is dismissed before the callback
 * runs. show drops the menu below an anchor. The page given to the constructor is passed to the
 * adapter, and the card is 110 dp wide and as tall as its entries.
 */
package com.brimevex.mall.business.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brimevex.mall.R;
import com.brimevex.mall.business.live.adapter.LivePopAdapter;
import com.brimevex.mall.business.live.model.LivePopEntity;
import com.report.IpvPage;

import java.util.List;

/**
 * The "more" menu of a live room: a small white card listing the entries below its anchor; a tap
 * tells the listener the entry's position and closes the menu.
 */
public class MtPopWindow extends PopupWindow {

    private final LivePopAdapter adapter;

    public MtPopWindow(Context context, IpvPage page) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        list.setBackground(bg);
        // Each entry is inflated from item_live_pop by the adapter.
        adapter = new LivePopAdapter(R.layout.item_live_pop);
        adapter.setIpvPage(page);
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(Math.round(110 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touches enabled, the back key or a tap outside closes the menu.
        // The transparent background drawable leaves the rounded white list as the only visible
        // shape.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    public void setData(List<LivePopEntity> entries) {
        adapter.setNewData(entries);
    }

    /**
     * Any listener set earlier on the adapter is replaced. A null listener still dismisses the
     * menu on a tap.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The menu is closed before the caller hears of the tap, so whatever the caller
                // opens is not covered by the menu.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
