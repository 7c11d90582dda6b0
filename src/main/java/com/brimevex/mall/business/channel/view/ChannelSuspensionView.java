/*
 * Wraps a floating header layout for the channel page. Each constructor funnels into initViews,
 * which inflates the layout into this widget and caches its inner container and text view. Callers
 * fill those views through the getters, and getView hands the widget itself to ViewProvider
 * consumers.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.app.AppResources;

public class ChannelSuspensionView extends LinearLayout implements ViewProvider {
    private Context context;
    private LinearLayout channel_page_suspension_lv;
    private TextView channel_page_suspension_tv;

    public ChannelSuspensionView(Context context) {
        super(context);
        initViews(context);
    }

    public ChannelSuspensionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChannelSuspensionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sets wrap_content params on itself before inflating. Passing this as the parent attaches the
     * layout's contents here, so the returned view is this widget and the lookups below search its
     * new children.
     */
    private void initViews(Context context) {
        this.context = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.channel_page_suspension, this);
        channel_page_suspension_lv = view.findViewById(AppResources.IdRes2.channel_page_suspension_lv);
        channel_page_suspension_tv = view.findViewById(AppResources.IdRes2.channel_page_suspension_tv);
    }

    public LinearLayout getChannel_page_suspension_lv() {
        return channel_page_suspension_lv;
    }

    public TextView getChannel_page_suspension_tv() {
        return channel_page_suspension_tv;
    }

    @Override
    public View getView() {
        return this;
    }
}
