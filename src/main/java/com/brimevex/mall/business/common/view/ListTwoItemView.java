/*
 * Wraps the two-column list item layout as a LinearLayout that is handed out through ViewProvider.
 * A caller gets it from one of the newInstance factories, which inflate the layout. When inflation
 * finishes, onFinishInflate looks up the six child views and caches them in fields, and the
 * getters then expose them so the caller can fill them in. The class sets no content on any child
 * itself.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ListTwoItemView extends LinearLayout implements ViewProvider {

    private ImageView imageView;
    private TextView shotDes;
    private TextView text;
    private TextView price;
    private TextView num;
    private TextView mark;

    public ListTwoItemView(Context context) {
        super(context);
    }

    public ListTwoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListTwoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout against the given parent; the cast succeeds only if the layout's root
     * element is this class, otherwise a ClassCastException is thrown.
     */
    public static ListTwoItemView newInstance(ViewGroup parent) {
        return (ListTwoItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.home_two_column_item);
    }

    public static ListTwoItemView newInstance(Context context) {
        return (ListTwoItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.home_two_column_item);
    }

    /**
     * Runs after the XML children are attached, so the lookups here can find them; an instance
     * built with a constructor and never inflated leaves every field null, so every getter returns
     * null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView=findViewById(AppResources.IdRes2.two_column_icon);
        shotDes=findViewById(AppResources.IdRes2.two_column_shot_des);
        text=findViewById(AppResources.IdRes2.two_column_text);
        price=findViewById(AppResources.IdRes2.two_column_price);
        num=findViewById(AppResources.IdRes2.one_column_num);
        mark=findViewById(AppResources.IdRes2.tv_mark);
    }


    public ImageView getImageView() {
        return imageView;
    }

    public TextView getShotDes() {
        return shotDes;
    }

    public TextView getText() {
        return text;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getNum() {
        return num;
    }

    public TextView getMark() {
        return mark;
    }

    @Override
    public ListTwoItemView getView() {
        return this;
    }
}
