/*
 * Shows one reminder at a time as an overlay across the top of the screen. show inflates the card
 * and fills its title, text and image from the reminder. It then reports a page view, wires the
 * close button and the card click, and adds the card to the window manager; dismiss removes it.
 * The static showing flag is the shared state. show sets it before adding the view and resets it
 * if adding fails, and dismiss clears it, so a reminder that arrives while another is visible is
 * dropped, not queued.
 */
package com.brimevex.mall.alarm;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.obvelia.base.status.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class RemindFloatWindow {
    private WindowManager windowManager = null;
    private View floatView = null;
    /**
     * Stays true from the start of show until dismiss or a failed add.
     */
    public static Boolean showing = false;
    /**
     * Computed once, when the single instance is created: the screen width minus 20 dp, so at 3 px
     * per dp a 1080 px screen gives 1020 px.
     */
    private int windowWidth = DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dpToPxDefault(20.0F);


    /**
     * The instance is built on the first getInstance call, and JVM class initialization guarantees
     * only one is created.
     */
    private static class InstanceHolder {
        private static final RemindFloatWindow INSTANCE = new RemindFloatWindow();
    }

    public static RemindFloatWindow getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void show(final RemindEntity remindEntity) {
        if (null == remindEntity) {
            return;
        }

        // The flag is set before any view work, so repeated calls return early.
        if (showing){
            return;
        }
        showing = true;

        windowManager = (WindowManager) MainApp.getContext().getSystemService(Context.WINDOW_SERVICE);

        floatView = LayoutInflater.from(MainApp.getContext()).inflate(AppResources.LayoutRes2.item_remind_view, null);
        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Both require the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wm.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wm.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key events and touches outside the card reach the app underneath.
        wm.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wm.format = PixelFormat.TRANSLUCENT;
        wm.width = windowWidth;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.TOP;


        TextView titleFw = floatView.findViewById(AppResources.IdRes2.remind_title_tv);
        TextView contentFw = floatView.findViewById(AppResources.IdRes2.remind_content_tv);
        ImageView imgFw = floatView.findViewById(AppResources.IdRes2.remind_img);
        ImageView closeBtn = floatView.findViewById(AppResources.IdRes2.close_btn);

        titleFw.setText(AppResources.StringRes2.float_window_title_str);
        contentFw.setText(remindEntity.title);
        ImageLoader.getInstance().display(remindEntity.icon, imgFw);
        // The same page info, tagged seckill, is used for the page-view report and passed to the
        // router when the card is clicked.
        final PageInfo pageInfo = PageReportHelper.pageInfoOf("remind_float_window");
        pageInfo.keyParam = "seckill";
        HashMap<String, String> param = new HashMap<>();
        MapUtils.put(param, "page_name", pageInfo.pageName);
        MapUtils.put(param, "page_id", pageInfo.pageId);
        MapUtils.put(param, "key_param", pageInfo.keyParam);
        ReportDataUtils.reportPageView(param);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reminder link is opened before the card is dismissed.
                Router2.forUrl(remindEntity.link)
                        .withPageInfo(pageInfo)
                        .openUri();
                dismiss();
            }
        });

        // addView can throw, for example when the overlay permission is missing. The view and flag
        // are reset so a later show can try again.
        try {
            windowManager.addView(floatView, wm);
        } catch (RuntimeException e) {
            floatView = null;
            showing = false;
        }

    }

    public void dismiss() {
        // Only a visible card is removed, so a second dismiss does nothing.
        if (showing && floatView != null) {
            windowManager.removeView(floatView);
            showing = false;
        }
    }

}
