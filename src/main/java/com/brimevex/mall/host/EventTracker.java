/*
 * Contract for an event tracker whose attach methods return the tracker itself, so an activity,
 * view and page reporter can be chained before events are tracked.
 */
package com.brimevex.mall.host;

import android.app.Activity;
import android.view.View;

import com.report.PageReporter;

import java.util.HashMap;

public interface EventTracker  {

    EventTracker attachActivity(Activity activity);

    EventTracker attachView(View view);

    EventTracker attachReporter(PageReporter pageReporter);

    void track(String code, String name);

    void trackWithParams(String code, String name, HashMap<String, Object> params);

    void flush();

}
