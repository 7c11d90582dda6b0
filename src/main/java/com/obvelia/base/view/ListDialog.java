/*
 * A dialog that shows a list of strings as centered text rows separated by thin dividers, and
 * reports the tapped row's text to a listener. The constructor inflates the layout and finds the
 * container before setItems fills it. setItems can be called again later to rebuild the rows.
 * Every row shares this dialog as its click handler, which recovers the item from the row's
 * displayed text rather than from an index.
 */
package com.obvelia.base.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.obvelia.base.utils.DensityUtils;

import java.util.List;

public class ListDialog extends Dialog implements View.OnClickListener {
    private List<String> items;
    private OnItemSelectedListener listener;
    private LinearLayout listContainer;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shared layout params giving each divider full width and a 1 dp height. The field initializer
     * runs after super has supplied the context and before the constructor body calls setItems.
     */
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(getContext(), 1));

    public interface OnItemSelectedListener {
        void onItemSelected(Dialog dialog, String item);
    }

    public ListDialog(@NonNull Context context, List<String> items) {
        super(context, AppResources.DialogStyles.qsCustomDialog);
        this.items = items;
        setContentView(AppResources.LayoutRes2.dialog_common_list);
        listContainer = (LinearLayout) findViewById(AppResources.IdRes2.dialog_content);
        setItems(items);
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(0xFFF8F8F8);
        return view;
    }

    private View createItemView(String item) {
        TextView tv = new TextView(getContext());
        tv.setText(item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF202020);
        tv.setOnClickListener(this);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) DensityUtils.dp2px(getContext(), 40));
        return tv;
    }

    /**
     * Clears every existing row first, so repeated calls replace the rows rather than append to
     * them; a null list leaves the container empty. A divider goes before every item except the
     * first, so n items get n-1 dividers: three items give item, divider, item, divider, item.
     */
    public void setItems(List<String> items) {
        this.items = items;
        listContainer.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                listContainer.addView(createDivider(), dividerParams);
            }
            listContainer.addView(createItemView(items.get(i)));
        }
    }

    /**
     * The listener receives the row's text, not its index, so equal strings in the list report the
     * same value. The dialog is not dismissed here.
     */
    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        if (listener != null) {
            String item = ((TextView) v).getText().toString();
            listener.onItemSelected(this, item);
        }
    }
}
