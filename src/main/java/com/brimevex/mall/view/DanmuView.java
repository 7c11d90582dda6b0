/*
 * Shows a floating bubble with an icon and a message. The bubble is inflated as a separate root
 * view and added to a caller's RelativeLayout. init builds the bubble once, and show fills it,
 * picks one of two alternating skins, attaches it and schedules its removal. A Handler message
 * with code 100 calls dismiss, which detaches the bubble and clears the initialized flag.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.report.PageReporter;

import java.util.concurrent.atomic.AtomicInteger;

public class DanmuView extends LinearLayout {
    /**
     * Set by init and cleared by dismiss. It keeps init from inflating twice and lets dismiss act
     * only once per inflation.
     */
    private boolean initialized;
    private ImageView iconView, headPortraitBg;
    private TextView nameView, timeView;
    private LinearLayout container;
    private View rootView;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout parentLayout;
    private Context context;
    private int topMargin;
    /**
     * Static, so the alternation is shared by every instance. A count of 0 gives skin 1, 1 gives
     * skin 2, 2 gives skin 1 again, and so on.
     */
    private static final AtomicInteger alternateCounter = new AtomicInteger();
    private PageReporter page;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public DanmuView(Context context, int topMargin) {
        super(context);
        this.topMargin = topMargin;
        init(context);
    }


    /**
     * The context is stored even when the views already exist. The inflation below is skipped in
     * that case.
     */
    public void init(Context ctx) {
        this.context = ctx;

        if (initialized) {
            return;
        }

        // rootView is not added to this LinearLayout. show attaches it to the caller's
        // RelativeLayout instead.
        rootView = LoadingUtils.inflate3(AppResources.LayoutRes2.floatview_fight_groups);
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The topMargin passed to the constructor sets the bubble's vertical position inside the
        // parent RelativeLayout.
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 3.0F);

        initialized = true;
        container = rootView.findViewById(AppResources.IdRes2.floatView_fight_groups_layout);
        iconView = rootView.findViewById(AppResources.IdRes2.floatView_fight_groups_icon);
        nameView = rootView.findViewById(AppResources.IdRes2.floatView_fight_groups_name);
        timeView = rootView.findViewById(AppResources.IdRes2.floatView_fight_groups_time);
        ImageView arrowView = rootView.findViewById(AppResources.IdRes2.floatView_fight_groups_arrow);
        headPortraitBg = rootView.findViewById(AppResources.IdRes2.head_portrait_bg);
    }


    /**
     * dismiss needs a parent recorded by show, so calling it before any show does nothing.
     */
    public void dismiss() {
        if (parentLayout != null && rootView != null && initialized) {
            parentLayout.removeView(rootView);
            initialized = false;
        }
    }

    /**
     * The Handler is created without a Looper argument, so it binds to the looper of the thread
     * that constructs this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                dismiss();
            }
        }
    };

    public void show(final RecommendDanmuResp.Item item, RelativeLayout parentLayout, int delayMills, boolean canClick) {

        // Returns silently when there is no item or parent, or when init has not built the bubble
        // views.
        if (item == null || parentLayout == null || rootView == null || layoutParams == null) {
            return;
        }
        this.parentLayout = parentLayout;
        ImageLoader.getInstance().displayDefault(item.icon, iconView);
        // An empty message leaves the text and the time view as they were.
        if (!TextUtils.isEmpty(item.msg)) {
            nameView.setText(item.msg);
            timeView.setVisibility(View.GONE);
        }
        if (alternateCounter.getAndIncrement() % 2 == 0) {
            container.setBackgroundResource(AppResources.DrawableRes2.danmu_bg_1);
            headPortraitBg.setImageResource(AppResources.DrawableRes3.icon_danmu_bg_1);
        } else {
            headPortraitBg.setImageResource(AppResources.DrawableRes3.icon_danmu_bg_2);
            container.setBackgroundResource(AppResources.DrawableRes2.danmu_bg_2);
        }
        // When canClick is false no listener is set here. A listener set by an earlier show on the
        // same bubble stays in place.
        if (canClick) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportEvent("collage_dynamic_scroll_bar");
                    Router2.forUrl(item.link).withPageReporter(page).withRefPageId("danmu").navigate(v.getContext());
                }
            });
        }

        // rootView must not already have a parent, because addView would throw. dismiss has to run
        // before the bubble is shown again.
        this.parentLayout.addView(rootView, layoutParams);
        Message message = handler.obtainMessage(100);
        // A delay of 0 means no automatic removal. Otherwise any pending removal is dropped, so
        // only the most recent delay counts.
        if (delayMills != 0) {
            handler.removeMessages(100);
            handler.sendMessageDelayed(message, delayMills);
        }
    }

    public LinearLayout getFloatView_fight_groups_layout() {
        return container;
    }

}
