package com.brimevex.mall.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brimevex.mall.component.ActivityFloatManager;
import com.brimevex.mall.frgt.v3.V3IndexFragment;
import com.brimevex.mall.host.EventTracker;
import com.report.PageReporter;
import com.report.PageTracker;

import java.util.HashMap;

/**
 * The floating activity icon of a page, as the Application hands it out under
 * "ACTIVITY_FLOAT_MANAGER": the billboard float of {@link ActivityFloatManager}, reachable
 * through the names each page uses for it (attach/track/flush, or setFragment/request/release).
 */
public class FloatIconManager extends ActivityFloatManager implements EventTracker {

    public FloatIconManager(Context context) {
        super(context);
    }

    @Override
    public EventTracker attachActivity(Activity activity) {
        setActivity(activity);
        return this;
    }

    @Override
    public FloatIconManager attachView(View view) {
        setRootView(view);
        return this;
    }

    /**
     * Clicks and impressions of the float are reported for this page when it tracks pages.
     */
    @Override
    public EventTracker attachReporter(PageReporter pageReporter) {
        if (pageReporter instanceof PageTracker) {
            bindReporter((PageTracker) pageReporter);
        }
        return this;
    }

    /**
     * Loads the float of a place (page) and position, e.g. ("personal", ""); it shows once
     * loaded.
     */
    @Override
    public void track(String code, String name) {
        setParam(code, name);
    }

    /**
     * The float is looked up by place and position only; the page's extra parameters do not
     * change which float is shown.
     */
    @Override
    public void trackWithParams(String code, String name, HashMap<String, Object> params) {
        setParam(code, name);
    }

    /** Stops the float's countdown; the float no longer updates. */
    @Override
    public void flush() {
        commit();
    }

    /** The home fragment: its activity hosts the float, and it reports when it tracks pages. */
    public void setFragment(V3IndexFragment fragment) {
        Object host = fragment;
        if (host instanceof Fragment) {
            Activity activity = ((Fragment) host).getActivity();
            if (activity != null) {
                setActivity(activity);
            }
        }
        if (fragment instanceof PageTracker) {
            bindReporter((PageTracker) fragment);
        }
    }

    /** Same as {@link #track}; the extra parameters do not change which float is shown. */
    public void request(String place, String position, HashMap<String, Object> params) {
        setParam(place, position);
    }

    /** Same as {@link #flush()}. */
    public void release() {
        commit();
    }
}
