/*
 * A relative-layout footer holding one text view, built from a layout resource and handed to
 * binders as a ViewProvider that returns itself. The text view is found in onFinishInflate, so
 * getTextView returns null until inflation has finished.
 */
package com.solrato.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.R;

public class TextFooterView extends RelativeLayout implements ViewProvider {

    private TextView text;

    public TextFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static TextFooterView inflate(Context context) {
        // The cast holds only while the layout's root element is this class.
        return (TextFooterView) ViewInflater.inflate(context, R.layout.text_footer_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = findViewById(R.id.textView);
    }

    public TextView getTextView() {
        return text;
    }

    @Override
    public View getView() {
        return this;
    }
}
