/*
 * Wraps a notification prompt whose text view and container layout are bound into public fields
 * once inflation finishes, with a 40dp minimum height set by every constructor.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.utils.DisplayUtils;

public class NotificationTipView extends FrameLayout {


    @BindView(IdRes2.txt_open_notify)
    public TextView txtOpenNotify;

    @BindView(IdRes2.notify_layout)
    public LinearLayout notifyLayout;

    public NotificationTipView(Context context) {
        super(context);
        init();
    }

    public NotificationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The cast works only if the root of my_notification_tip is a NotificationTipView.
     */
    public static NotificationTipView getInstance(Context context) {
        return (NotificationTipView) ViewInflater.inflate(context, LayoutRes2.my_notification_tip);
    }


    private void init() {
        // The rounded dp conversion gives a whole-pixel minimum height that applies whether the
        // view is built in code or inflated.
        this.setMinimumHeight(DisplayUtils.dpToPxRounded(40.0F));
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The public fields stay null until this runs, so callers should read them only on an
        // instance that has finished inflating.
        ButterKnife.bind(this);
    }

}
