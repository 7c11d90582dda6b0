package com.brimevex.mall.view.tagflowlayout;

import android.view.View;

import com.brimevex.mall.view.QPFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout and keeps which positions are selected. Every change of
 * the selection rebuilds the tags, so getView can draw the selected state from isChecked.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(QPFlowLayout parent, int position, T t);

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    public boolean isChecked(int position) {
        return selected.contains(position);
    }

    /**
     * Toggles position. When the layout allows one selection only, selecting a tag drops the
     * previous one; with a larger limit, a selection beyond it is refused.
     */
    public void changeSelected(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            int max = layout == null ? 0 : layout.getMaxSelectCount();
            if (max == 1) {
                selected.clear();
            } else if (max > 0 && selected.size() >= max) {
                return;
            }
            selected.add(position);
        }
        notifyDataChanged();
    }

    public void setSelectedList(int... positions) {
        selected.clear();
        if (positions != null) {
            for (int position : positions) {
                selected.add(position);
            }
        }
        notifyDataChanged();
    }

    public void clearSelectedList() {
        selected.clear();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.refreshTags();
        }
    }
}
