/*
 * getDataBinder accepts a view only if its tag is a key of LAYOUTS, and only then constructs the
 * binding. getLayoutId looks tags up in the same map, and convertBrIdToString reads BR_NAMES. The
 * static block fills both tables once, before any call.
 */
package com.solrato.core.location;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import com.solrato.core.location.databinding.LocLocationServiceDialogBinding;

import java.util.HashMap;

/**
 * Data binding mapper of this module: it maps its binding layouts (by the root tag "layout/<name>_0") to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final HashMap<String, Integer> LAYOUTS = new HashMap<>();
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();
    static {
        LAYOUTS.put("layout/loc_location_service_dialog_0", R.layout.loc_location_service_dialog);
        BR_NAMES.put(0, "_all");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tagObject = view == null ? null : view.getTag();
        if (!(tagObject instanceof String)) {
            return null;
        }
        String tag = (String) tagObject;
        Integer id = LAYOUTS.get(tag);
        // The tag must name a known layout, and that layout's resource id must equal the requested
        // layoutId; any mismatch returns null rather than a wrong binding.
        if (id == null || id != layoutId) {
            return null;
        }
        // The map check has already passed, so this string test only picks the binding class to
        // construct. A layout added to LAYOUTS without its own branch here falls through to null.
        if ("layout/loc_location_service_dialog_0".equals(tag)) {
            return new LocLocationServiceDialogBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUTS.get(tag);
        // An unknown or null tag gives 0, which is not a valid resource id.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BR_NAMES.get(id);
    }
}
