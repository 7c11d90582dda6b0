/*
 * Maps data-binding layout ids and tags to binding classes, and passes the lookups it cannot serve
 * to three dependency mappers. Its own tables hold no layouts, so both getDataBinder overloads
 * return null and getLayoutId returns 0 for every input. Only the four variable-id names in
 * BrIdNames carry data.
 */
package com.solrato.core.ubt;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty and never filled, so get(layoutId) returns the SparseIntArray default of 0 for
     * any id.
     */
    private static final SparseIntArray tagLayouts;
    static {
        tagLayouts = new SparseIntArray(0);
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With tagLayouts empty this test is always true, so the method returns null before the
        // tag check is reached.
        if (tagLayouts.get(layoutId) <= 0) {
            return null;
        }
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Guards views[0] below, so null or empty input returns null instead of throwing.
        if(views == null || views.length == 0) {
            return null;
        }
        if (tagLayouts.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so the lookup yields null and the method returns 0.
        Integer layoutId = LayoutIds.layoutIds.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 3 map to names, and any other id gets null from the SparseArray.
        return BrIdNames.names.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the three mappers added below, kept in this order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.github.galnobex.libs.basic.DataBinderMapperImpl());
        result.add(new com.solrato.middleware.DataBinderMapperImpl());
        return result;
    }

    private static class BrIdNames {
        static final SparseArray<String> names = new SparseArray<String>(5);
        static {
            names.put(0, "_all");
            names.put(1, "data");
            names.put(2, "listener");
            names.put(3, "label");
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
