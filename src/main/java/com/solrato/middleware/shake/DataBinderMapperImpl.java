/*
 * Picks the binding class for each of this module's six binding layouts from the root view of an
 * inflated layout. The layout table maps each root tag to its layout resource id, and
 * getDataBinder builds a binding only when the view's tag is known and matches the requested
 * layout id; a chain of tag comparisons then chooses the class. getLayoutId answers the reverse
 * lookup from tag to id, and convertBrIdToString names the variable ids that BR declares.
 */
package com.solrato.middleware.shake;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import com.solrato.middleware.shake.binding.FeedbackBindingImpl;
import com.solrato.middleware.shake.binding.ScreenActivityBinding;
import com.solrato.middleware.shake.binding.ScreenTitleBindingImpl;
import com.solrato.middleware.shake.binding.ScreenImageBindingImpl;
import com.solrato.middleware.shake.binding.PicSelectorBindingImpl;
import com.solrato.middleware.shake.binding.FeedbackDialogBindingImpl;

import java.util.HashMap;

/**
 * Data binding mapper of this module: it maps its binding layouts (by the root tag "layout/<name>_0") to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are root view tags; a layout missing here never gets a binding, even if a branch below
     * names its tag.
     */
    private static final HashMap<String, Integer> LAYOUTS = new HashMap<>();
    /**
     * Must agree with the constants in BR: for example id 5 has to map to "titleModel" because
     * ScreenTitleBindingImpl.setVariable compares against BR.titleModel, which is 5.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();
    static {
        LAYOUTS.put("layout/ms_activity_bug_feedback_0", R.layout.ms_activity_bug_feedback);
        LAYOUTS.put("layout/ms_activity_screen_ui_0", R.layout.ms_activity_screen_ui);
        LAYOUTS.put("layout/ms_activity_screen_title_0", R.layout.ms_activity_screen_title);
        LAYOUTS.put("layout/ms_activity_screen_bottom_0", R.layout.ms_activity_screen_bottom);
        LAYOUTS.put("layout/ms_feedback_pic_selector_0", R.layout.ms_feedback_pic_selector);
        LAYOUTS.put("layout/ms_feedback_dialog_0", R.layout.ms_feedback_dialog);
        BR_NAMES.put(0, "_all");
        BR_NAMES.put(1, "clickHandler");
        BR_NAMES.put(2, "count");
        BR_NAMES.put(3, "itemModel");
        BR_NAMES.put(4, "picSelectorModel");
        BR_NAMES.put(5, "titleModel");
        BR_NAMES.put(6, "viewModel");
        BR_NAMES.put(7, "visibility");
        BR_NAMES.put(8, "titleText");
        BR_NAMES.put(9, "buttonText");
        BR_NAMES.put(10, "picPath");
        BR_NAMES.put(11, "buttonEnabled");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tagObject = view == null ? null : view.getTag();
        if (!(tagObject instanceof String)) {
            return null;
        }
        String tag = (String) tagObject;
        Integer id = LAYOUTS.get(tag);
        // A missing tag or one belonging to another layout yields null; e.g. a root tagged
        // "layout/ms_feedback_dialog_0" asked for as ms_activity_bug_feedback gets no binding.
        if (id == null || id != layoutId) {
            return null;
        }
        // Each branch must repeat its tag exactly as in LAYOUTS; a tag added to the table without
        // a branch here falls through to the final null.
        if ("layout/ms_activity_bug_feedback_0".equals(tag)) {
            return new FeedbackBindingImpl(component, view);
        }
        if ("layout/ms_activity_screen_ui_0".equals(tag)) {
            return new ScreenActivityBinding(component, view);
        }
        if ("layout/ms_activity_screen_title_0".equals(tag)) {
            return new ScreenTitleBindingImpl(component, view);
        }
        if ("layout/ms_activity_screen_bottom_0".equals(tag)) {
            return new ScreenImageBindingImpl(component, view);
        }
        if ("layout/ms_feedback_pic_selector_0".equals(tag)) {
            return new PicSelectorBindingImpl(component, view);
        }
        if ("layout/ms_feedback_dialog_0".equals(tag)) {
            return new FeedbackDialogBindingImpl(component, view);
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
        // 0 answers an unknown or null tag, since no resource id is 0.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids with no name, such as anything above 11, give null.
        return BR_NAMES.get(id);
    }
}
