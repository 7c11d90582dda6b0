/*
 * Tangram cell that sets a text view to the staggered_title string from its extras, or to an empty
 * string when the key is missing; without extras the text is left unchanged.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

public class StaggeredTitleCell extends BaseCell<TextView> {
    private  String  title;

    @Override
    public void bindView(@NonNull TextView view) {
        super.bindView(view);
        try {
            if (extras != null) {
                title = extras.optString("staggered_title");
                view.setText(title);
            }
        } catch (Exception e) {
        }
    }
}
