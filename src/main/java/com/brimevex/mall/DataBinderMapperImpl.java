/*
 * Answers the data-binding runtime's lookups for this module and lists the mappers of the modules
 * it depends on. Both layout tables are empty, so getDataBinder always returns null without
 * creating a binding, and getLayoutId returns 0 for every tag. convertBrIdToString reads a fixed
 * table of thirteen binding ids, 0 to 12. collectDependencies hands back nine other mappers.
 */
package com.brimevex.mall;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key and layoutIds is empty, so the tag check
    // never fires and null is returned for any layout id.
    if(layoutIds.get(layoutId) > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null here, before views[0] is read, which would otherwise
    // throw.
    if(views == null || views.length == 0)
      return null;
    if(layoutIds.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
        return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIdMap.get(tag);
    // layoutIdMap is empty, so any non-null tag finds no entry and maps to 0, the same result as a
    // null tag.
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 12 return null; for example, 12 gives "label" and 13 gives null.
    return BrIdHolder.brIdNames.get(localId);
  }

  @Override
  public List<android.databinding.DataBinderMapper> collectDependencies() {
    // Initial capacity 9 matches the nine mappers added below.
    ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(9);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.galnobex.libs.basic.DataBinderMapperImpl());
    result.add(new com.solrato.core.location.DataBinderMapperImpl());
    result.add(new com.solrato.core.ubt.DataBinderMapperImpl());
    result.add(new com.solrato.lib.res.DataBinderMapperImpl());
    result.add(new com.solrato.middle.dynamic.resource.DataBinderMapperImpl());
    result.add(new com.solrato.middleware.DataBinderMapperImpl());
    result.add(new com.solrato.middleware.shake.DataBinderMapperImpl());
    result.add(new com.brimevex.mall.app.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }
  private static class BrIdHolder {
    /**
     * Filled by the holder's static block the first time BrIdHolder is used; id 0 maps to "_all".
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(14);
    static {
      brIdNames.put(1, "data");
      brIdNames.put(10, "positiveBtnStr");
      brIdNames.put(11, "cancelStr");
      brIdNames.put(12, "label");
      brIdNames.put(5, "count");
      brIdNames.put(6, "listener");
      brIdNames.put(7, "delShow");
      brIdNames.put(8, "title");
      brIdNames.put(3, "viewShow");
      brIdNames.put(4, "commitEnable");
      brIdNames.put(2, "picEmpty");
      brIdNames.put(9, "pics");
      brIdNames.put(0, "_all");
    }
  }
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
}
