/*
 * Chained builder: each bind method takes an activity, view or page tracker and returns a builder;
 * setParam adds key–value parameters and commit finishes.
 */
package com.brimevex.mall.callback;

import android.app.Activity;
import android.view.View;

import com.report.PageTracker;

public interface ViewBinderBuilder {

    ViewBinderBuilder bindActivity(Activity activity);

    ViewBinderBuilder bindView(View view);

    ViewBinderBuilder bindReporter(PageTracker pageTracker);

    void setParam(String key, String param);

    void commit();

}
