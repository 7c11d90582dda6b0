/*
 * Builds in code a dialog pinned to the bottom of the screen, with a title, a RecyclerView of
 * promises filled by ServicePromisesViewAdapter, and a button that dismisses it. Both constructors
 * end in build. The second constructor first converts the older DetailsEntity promises into
 * ServicePromise objects, and uses the activity as the PageReporter when it implements that
 * interface. The window gets a transparent background, full width and 60% of the screen height.
 */
package com.brimevex.mall.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.adapter.ServicePromisesViewAdapter;
import com.brimevex.mall.business.goods.entity.ServicePromise;
import com.brimevex.mall.entity.DetailsEntity;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet at the bottom of a goods page explaining its service promises: a title, the promises
 * (name, description, and a link or member icon when they have one) and a button that closes it.
 */
public class ServicePromiseView extends Dialog {

    /**
     * The page is handed to the adapter as its report container.
     */
    public ServicePromiseView(Activity activity, List<ServicePromise> promises, PageReporter page) {
        super(activity);
        build(activity, promises, page);
    }

    /**
     * The promises of the older goods details.
     */
    public ServicePromiseView(Activity activity, List<DetailsEntity.ServicePromise> promises) {
        super(activity);
        List<ServicePromise> list = new ArrayList<>();
        // A null list gives an empty sheet instead of failing in the loop.
        if (promises != null) {
            for (DetailsEntity.ServicePromise promise : promises) {
                // Each older promise is carried over by its type and its description only.
                list.add(new ServicePromise(promise.getType(), promise.getDesc()));
            }
        }
        // Activities that are not a PageReporter give the adapter a null container.
        build(activity, list, activity instanceof PageReporter ? (PageReporter) activity : null);
    }

    private void build(Activity activity, List<ServicePromise> promises, PageReporter page) {
        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        // The 15dp padding around the title, e.g. 45px at density 3.
        int pad = Math.round(15 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("服务说明");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ServicePromisesViewAdapter adapter = new ServicePromisesViewAdapter(activity);
        adapter.setReportContainer(page);
        adapter.setPromises(promises);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list take only the height that the title and button
        // leave. The button therefore stays on screen, and long lists scroll inside this space.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView done = new TextView(activity);
        done.setText("完成");
        done.setGravity(Gravity.CENTER);
        done.setTextColor(Color.WHITE);
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        done.setBackgroundColor(0xFFFF0E48);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button is a fixed 48dp high, e.g. 144px at density 3.
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));

        setContentView(root);
        // Tapping the dimmed area above the sheet closes it, just like the button.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Replaces the theme's dialog background, so only the white root is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet is 60% of the screen height, e.g. 1920px gives 1152px. The list gets what
            // remains after the title and button.
            lp.height = Math.round(activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
            window.setAttributes(lp);
        }
    }
}
