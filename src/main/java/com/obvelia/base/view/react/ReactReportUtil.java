/*
 * Reports impressions for a rendered node and then refreshes the list views in its container. For
 * the root and for each direct child with a non-empty click, the value is normalized into an
 * event, reported through the reporter, and bound to the container view for exposure tracking. The
 * walk stops at the first level of items.
 */
package com.obvelia.base.view.react;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.report.ResImp;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.report.ExposureReporter;

public class ReactReportUtil {
    public static void reportReactImp(String pageId, PageReporter reporter, ReactView view, ReactBean bean) {
        // Returns silently when view, bean or reporter is null; pageId is passed on unchecked.
        if (null == view || null == bean || null == reporter) return;
        try {
            // 上报最外层的 click
            if (!TextUtils.isEmpty(bean.click)) {
                String event = PageReportHelper.normalizeUri(bean.click);
                ResImp vi = new ResImp(pageId, event, null);
                reporter.reportResImp(vi);

                ExposureReporter.bind(vi, view);
            }

            // 上报items 的 click
            if (null != bean.items) {
                for (ReactBean it : bean.items) {
                    if (!TextUtils.isEmpty(it.click)) {
                        String event = PageReportHelper.normalizeUri(it.click);
                        ResImp vi = new ResImp(pageId, event, null);
                        reporter.reportResImp(vi);
                        // Each child's event is bound to the container view, not to a view of its
                        // own.
                        ExposureReporter.bind(vi, view);
                    }
                }
            }
            // Only direct RecyclerView children of the container are refreshed, so their rows
            // rebind; deeper RecyclerViews are not reached.
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = view.getChildAt(i);
                if (child instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) child).getAdapter();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so reports already sent before the failure
            // stay sent.
            e.printStackTrace();
        }
    }
}
