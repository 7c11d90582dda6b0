/*
 * A vertical, white title bar. Its layout is inflated into the bar itself, and the bar exposes its
 * parts through getters. Clicks on the left image button and the right text button go to one
 * ViewClickListener. The right image buttons get no listener here, so callers attach their own
 * through the getters.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.listener.ViewClickListener;

public class TitleBarView extends TopBgLayout {
    private ImageButton btnLeft;
    private Button btnRight;
    private RelativeLayout container;
    private View line;
    private View statusBarView;
    private View contentView;
    private ImageView ibtnRight;
    private TextView titleView;
    private ImageView ibtnRight2;

    private ViewClickListener btnListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    /**
     * These params apply until a parent replaces them with its own when the bar is added to it.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        init(context);
    }

    public void init(Context ctx) {
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        // With this view as root, inflate attaches the layout and returns this view. contentView
        // is therefore the bar itself, and lookups search the whole bar.
        contentView = inflate(ctx, AppResources.LayoutRes2.titlebar_view, this);
        statusBarView = contentView.findViewById(AppResources.IdRes2.status_bar_view);
        btnLeft = contentView.findViewById(AppResources.IdRes2.title_btn_left);
        btnRight = contentView.findViewById(AppResources.IdRes2.title_btn_right);
        ibtnRight = contentView.findViewById(AppResources.IdRes2.title_ibtn_right);
        ibtnRight2 = contentView.findViewById(AppResources.IdRes2.title_ibtn_right2);
        titleView = contentView.findViewById(AppResources.IdRes2.title_center);
        line = contentView.findViewById(AppResources.IdRes2.tob_line_view);
        // contentView is this view, so searching this view directly finds the same container.
        container = findViewById(AppResources.IdRes2.title_container);
        bindClicks();
    }

    /**
     * The bar below the status bar that holds the buttons and the title.
     */
    public View getTitlebar_view() {
        return container;
    }

    public View getTob_line_view() {
        return line;
    }

    /**
     * The icon shown in the middle of the bar in place of the title.
     */
    public ImageView getIcon_center() {
        // The icon is looked up on every call, by an R id rather than an AppResources id.
        return contentView.findViewById(com.brimevex.mall.R.id.icon_center);
    }

    /**
     * Returns the same view as getTob_line_view.
     */
    public View getLine() {
        return line;
    }

    /**
     * Both buttons share one listener, which works out which button was clicked from its view id.
     */
    private void bindClicks() {
        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
    }

    /**
     * The listener reads this field at click time, so it can be set or replaced after init.
     */
    public void setBtnListener(ViewClickListener mBtnListener) {
        this.btnListener = mBtnListener;
    }

    public ImageView getIbtnRight() {
        return ibtnRight;
    }

    public ImageView getIbtnRight2() {
        return ibtnRight2;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public ImageButton getBtnLeft() {
        return btnLeft;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    /**
     * With no listener set, clicks on both buttons are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (btnListener != null) {
                //左侧按钮被点击
                if (id == btnLeft.getId()) {
                    btnListener.onLeftClick(v);
                }
                //右侧按钮被点击
                else if (id == btnRight.getId()) {
                    btnListener.onRightClick(v);
                }
            }
        }
    };
}
