/*
 * An edit text that moves the cursor to the end of its text after every selection change, so no
 * range stays selected.
 */
package com.brimevex.mall.business.shoppingcar.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Each constructor only passes through to the superclass, so the view can be built in code or
 * inflated from layout XML.
 */
public class CountEditView extends AppCompatEditText {

    public CountEditView(Context context) {
        super(context);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // We want the cursor to always be at the end.
        setSelection(getText().length());
    }
}
