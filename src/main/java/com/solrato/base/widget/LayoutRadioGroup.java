/*
 * A LinearLayout that acts as a radio group for RadioButtons at any depth, not only for direct
 * children. It keeps the id of one checked button in checkedId. When a view is added, addView
 * first scans it for checked buttons before attaching it. The HierarchyChangeRelay then gives each
 * added RadioButton an id if it lacks one and attaches the shared CheckedChangeRelay. When a
 * button is toggled, that relay unchecks the previously recorded button and records the new id.
 * The suppressCallback flag stops the unchecking done by the group itself from feeding back into
 * the relay.
 */
package com.solrato.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class LayoutRadioGroup extends LinearLayout
{
    /**
     * Holds View.NO_ID until some RadioButton has been seen checked, whether at add time or
     * through a toggle.
     */
    private int               checkedId = View.NO_ID;
    /**
     * Set to true around every setChecked call made by the group, so CheckedChangeRelay ignores
     * the resulting events.
     */
    private boolean           suppressCallback;
    private CheckedChangeCallback checkedCallback;
    private HierarchyChangeRelay  hierarchyListener;
    private CheckedChangeRelay    checkedListener;

    public LayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    private void setupListeners() {
        checkedListener = new CheckedChangeRelay();
        hierarchyListener = new HierarchyChangeRelay();
        // The relay is installed through super, which bypasses the override below, so it stays the
        // real hierarchy listener for the group's whole lifetime.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // A caller's listener is stored inside the relay and called after the group's own
        // handling. It does not replace the relay.
        hierarchyListener.wrappedListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checkedId is set when a checked RadioButton was added during inflation.
        if (checkedId != View.NO_ID) {
            // The button is checked again with the relay muted. The id is then reported through
            // setCheckedId, so a callback set before inflation finished still hears about the
            // initial choice.
            suppressCallback = true;
            setChildChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView, so the new child is not yet attached. The previous
        // button found by findViewById is therefore one already in the group.
        if (child instanceof RadioButton) {
            final RadioButton buttonView = (RadioButton) child;
            if (buttonView.isChecked()) {
                suppressCallback = true;
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(buttonView.getId());
            }
        } else if (child instanceof ViewGroup) {
            // When several buttons in the added subtree are checked, each one becomes checkedId in
            // traversal order, so the last of them is the one recorded.
            List<RadioButton> radioButtons = getRadioButtons((ViewGroup) child);
            for (RadioButton radio : radioButtons) {
                if (radio.isChecked()) {
                    suppressCallback = true;
                    if (checkedId != View.NO_ID) {
                        setChildChecked(checkedId, false);
                    }
                    suppressCallback = false;
                    setCheckedId(radio.getId());
                }
            }
        }

        super.addView(child, index, params);
    }

    /**
     * A depth-first collection that does not descend into a RadioButton. It returns an empty list
     * for a group with no buttons.
     */
    public List<RadioButton> getRadioButtons(ViewGroup viewGroup) {
        List<RadioButton> radioButtons = new ArrayList<>();
        int viewCount = viewGroup.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            if (viewGroup.getChildAt(i) instanceof RadioButton) {
                radioButtons.add((RadioButton) viewGroup.getChildAt(i));
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                radioButtons.addAll(getRadioButtons((ViewGroup) viewGroup.getChildAt(i)));
            }
        }
        return radioButtons;
    }

    /**
     * The callback fires on every call, even when the id equals the current checkedId.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedCallback != null) {
            checkedCallback.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches the whole subtree, so buttons nested inside child layouts are found by
     * id. Ids that match no RadioButton are ignored.
     */
    private void setChildChecked(int resId, boolean checked) {
        View view = findViewById(resId);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(CheckedChangeCallback listener) {
        checkedCallback = listener;
    }

    private class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {

        CheckedChangeRelay() {
        }

        @Override
        public void onCheckedChanged(CompoundButton radio, boolean isChecked) {
            if (suppressCallback) {
                return;
            }
            // Unchecking the old button would otherwise re-enter this listener and overwrite
            // checkedId with the old button's id.
            suppressCallback = true;
            if (checkedId != View.NO_ID) {
                setChildChecked(checkedId, false);
            }
            suppressCallback = false;

            final int id = radio.getId();
            setCheckedId(id);
        }
    }

    private class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener wrappedListener;

        HierarchyChangeRelay() {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only views added directly to this group are handled here. Buttons inside an added
            // layout get the relay through the recursive scan of that layout.
            if (parent == LayoutRadioGroup.this && child instanceof RadioButton) {
                //找到RadioButton，直接设置ID和监听。
                if (child.getId() == View.NO_ID) {
                    // A button needs an id so that checkedId and findViewById can refer to it
                    // later. When it has none, its hashCode is used as the id.
                    child.setId(child.hashCode());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedListener);
            } else if (parent == LayoutRadioGroup.this && child instanceof ViewGroup) {
                //未找到RadioButton.递归查找RadioButton。
                List<RadioButton> radioButtons = getRadioButtons((ViewGroup) child);
                for (RadioButton view : radioButtons) {
                    if (view.getId() == View.NO_ID) {
                        view.setId(view.hashCode());
                    }
                    view.setOnCheckedChangeListener(checkedListener);
                }
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaches the relay from removed buttons, so they no longer change this group's
            // checked state.
            if (parent == LayoutRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == LayoutRadioGroup.this && child instanceof ViewGroup) {
                List<RadioButton> radioButtons = getRadioButtons((ViewGroup) child);
                for (RadioButton view : radioButtons) {
                    view.setOnCheckedChangeListener(null);
                }
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewRemoved(parent, child);
            }
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // LinearLayout params are created from XML attributes, so children declared in layout
        // files keep their linear layout attributes.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>
     * Interface definition for a callback to be invoked when the checked radio button changed in
     * this group.
     * </p>
     */
    public interface CheckedChangeCallback {

        /**
         * <p>
         * Called when the checked radio button has changed.
         * </p>
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedChanged(LayoutRadioGroup group, int checkedId);
    }
}
