/*
 * Resolves data binding layouts of this module to their generated binding classes. LAYOUT_ID_MAP
 * turns each of seven layout resource ids into a local index 1 to 7, and getDataBinder checks the
 * root view's tag against "layout/<name>_0" before building the binding for that index.
 * getLayoutId goes the other way, from tag to layout id, and convertBrIdToString names binding
 * variable ids. collectDependencies returns the mappers of four other libraries for the data
 * binding runtime to consult as well.
 */
package com.brimevex.mall.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.brimevex.mall.app.databinding.HomeV2BindingImpl;
import com.brimevex.mall.app.databinding.LayoutHomeDispatcherV3TopNavBindingImpl;
import com.brimevex.mall.app.databinding.PrivacyComplexCheckBindingImpl;
import com.brimevex.mall.app.databinding.SearchZoneBindingImpl;
import com.brimevex.mall.app.databinding.StoreDetailBindingImpl;
import com.brimevex.mall.app.databinding.V3IndexBindingImpl;
import com.brimevex.mall.app.push.PushStrategyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes must match the switch cases in getDataBinder; a layout id absent here reads back
   * as 0.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(7);

  static {
    LAYOUT_ID_MAP.put(R.layout.smart_push_fake_notification, 1);
    LAYOUT_ID_MAP.put(R.layout.fragment_v3_index, 2);
    LAYOUT_ID_MAP.put(R.layout.layout_home_dispatcher_v3_top_nav, 3);
    LAYOUT_ID_MAP.put(R.layout.layout_privacy_complex_check, 4);
    LAYOUT_ID_MAP.put(R.layout.layout_home_dispatcher_v2_top_nav, 5);
    LAYOUT_ID_MAP.put(R.layout.layout_home_dispatcher_v2_search_zone, 6);
    LAYOUT_ID_MAP.put(R.layout.activity_store_detail, 7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_store_detail maps to 7, whose case demands tag
    // "layout/activity_store_detail_0" and returns a StoreDetailBindingImpl. Layouts not in the
    // map give 0 and end in null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root throws even for a known layout; a tag naming another layout throws
      // IllegalArgumentException in its case.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/smart_push_fake_notification_0".equals(tag)) {
            return new PushStrategyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smart_push_fake_notification is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_v3_index_0".equals(tag)) {
            return new V3IndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_index is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_home_dispatcher_v3_top_nav_0".equals(tag)) {
            return new LayoutHomeDispatcherV3TopNavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_dispatcher_v3_top_nav is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_privacy_complex_check_0".equals(tag)) {
            return new PrivacyComplexCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_privacy_complex_check is invalid. Received: " + tag);
        }
        // The v2 top nav layout is bound by HomeV2BindingImpl, a class name unlike the layout
        // name.
        case  5: {
          if ("layout/layout_home_dispatcher_v2_top_nav_0".equals(tag)) {
            return new HomeV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_dispatcher_v2_top_nav is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_home_dispatcher_v2_search_zone_0".equals(tag)) {
            return new SearchZoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_dispatcher_v2_search_zone is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_store_detail_0".equals(tag)) {
            return new StoreDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked; no case here builds a binding from several roots, so
      // a known layout with a tag still returns null.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 5.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.galnobex.libs.basic.DataBinderMapperImpl());
    result.add(new com.solrato.lib.res.DataBinderMapperImpl());
    result.add(new com.solrato.middleware.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id 0 holds "_all"; ids 1 to 5 hold variable names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cancelStr");
      sKeys.put(2, "data");
      sKeys.put(3, "listener");
      sKeys.put(4, "label");
      sKeys.put(5, "title");
    }
  }

  /**
   * Tag strings here must equal those tested in getDataBinder, or getLayoutId and getDataBinder
   * would disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/smart_push_fake_notification_0", R.layout.smart_push_fake_notification);
      sKeys.put("layout/fragment_v3_index_0", R.layout.fragment_v3_index);
      sKeys.put("layout/layout_home_dispatcher_v3_top_nav_0", R.layout.layout_home_dispatcher_v3_top_nav);
      sKeys.put("layout/layout_privacy_complex_check_0", R.layout.layout_privacy_complex_check);
      sKeys.put("layout/layout_home_dispatcher_v2_top_nav_0", R.layout.layout_home_dispatcher_v2_top_nav);
      sKeys.put("layout/layout_home_dispatcher_v2_search_zone_0", R.layout.layout_home_dispatcher_v2_search_zone);
      sKeys.put("layout/activity_store_detail_0", R.layout.activity_store_detail);
    }
  }
}
