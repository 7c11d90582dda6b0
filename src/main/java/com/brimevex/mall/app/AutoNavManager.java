/*
 * Gates URL navigation through Router2 on the home activity's lifecycle. The singleton registers
 * lifecycle callbacks on first use: home creation marks it created, home start reopens navigation
 * and replays a buffered request, and home destruction discards everything buffered. navigate()
 * buffers a request made before home exists, drops or queues requests by type while navigation is
 * closed, and otherwise routes and closes navigation until the next home start. navEnabled is the
 * shared gate, and navSuspended is an extra block set from outside.
 */
package com.brimevex.mall.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.manager.AppBackManager;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.track.pagebehavior.ActivityLifecycleListener;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageInfo;

import java.util.ArrayList;

public class AutoNavManager {

    /**
     * Runs once, when getInstance() first loads the holder class; lifecycle events raised before
     * that are not observed, so homeCreated stays false for a home activity created earlier.
     */
    private AutoNavManager() {
        MainApp.getContext().registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                if (activity instanceof HomeActivity) {
                    homeCreated = true;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Reopens the gate first so the replayed request can pass it; homeCreated is
                // already true because creation precedes start. A replayed buffered request wins
                // and the method returns, so queued type 3 requests wait for a later home start.
                super.onActivityStarted(activity);
                if (activity instanceof HomeActivity) {
                    TimeTracker.getInstance().trackSilently("AutoNavManager nav:onActivityStarted:首页" + activity);
                    navEnabled = true;
                    if (pendingNav != null) {//有首页缓存跳转
                        AppLogger.debug(TAG, "有缓存跳转，优先缓存跳转");
                        navigate(pendingNav.context, pendingNav.url, pendingNav.info, pendingNav.type);
                        pendingNav = null;
                        return;
                    }
                    navPendingOnLifecycle(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                // Clearing here means requests made before home was destroyed are never replayed
                // by a later home instance.
                if (activity instanceof HomeActivity) {
                    homeCreated = false;
                    pendingNav = null;
                    if (pendingNavs != null) {
                        pendingNavs.clear();
                    }
                }
            }
        });
    }

    private static final String TAG = "AutoNavManager";
    private ArrayList<NavRequest> pendingNavs;
    /**
     * The first request made before home was created; later ones made in that window are not kept.
     */
    private NavRequest pendingNav;
    boolean homeCreated = false;
    private boolean navEnabled = true;
    private boolean navSuspended = false;

    private static class SingletonHolder {
        private static final AutoNavManager INSTANCE = new AutoNavManager();
    }

    public static AutoNavManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param type 0:立即跳转
     *             1:不允许跳转时丢弃本次跳转
     *             2:不允许跳转时缓存该次跳转
     *             3:不允许跳转时缓存，首页下次onStart时自动跳转一次
     * @return true 成功导航，false 本次未导航
     */
    public boolean navigate(@Nullable Context context, String url, PageInfo info, int type) {
        TimeTracker.getInstance().trackSilently("AutoNavManager nav:[" + url + "," + navEnabled + "," + context + "," + type + "," + info + "]");

        // Returns false for every type, including 0, until home is created.
        if (!homeCreated) {//首页没创建
            if (pendingNav == null) {//只缓存第一条需要
                TimeTracker.getInstance().trackSilently("AutoNavManager 首页未创建，缓存一条数据");
                pendingNav = new NavRequest(context, url, info, type);
            }
            return false;
        }
        // Type 0 ignores the gate. Example: after a route closes navEnabled, a type 2 call is
        // queued and returns false, while a type 1 call is dropped.
        if (!isNavAllowed() && type != 0) {
            TimeTracker.getInstance().trackSilently("AutoNavManager nav:save,url:[" + url + "]");
            if (type == 1) { //do nothing
                return false;
            }
            if (pendingNavs == null) {
                pendingNavs = new ArrayList<>();
            }
            pendingNavs.add(new NavRequest(context, url, info, type));
            return false;
        }
        TimeTracker.getInstance().trackSilently("AutoNavManager nav:router,url:[" + url + "]");
        // Closes the gate until the next home onActivityStarted, so any gated request in between
        // is dropped or queued.
        navEnabled = false;
        // On this path a non-null context always sets the force flag.
        doNavigate(context, context != null, url, info);
        return true;
    }

    public boolean navigate(String url, PageInfo info, int type) {
        return navigate(null, url, info, type);
    }

    /**
     * Adds the ref app id to the URL through AppBackManager and attaches the page info; with a
     * context, "__forceCtx"="1" is added only when forceContext is true, and without one Router2
     * navigates from its own default.
     */
    private void doNavigate(@Nullable Context context, boolean forceContext, String url, PageInfo info) {
        Router2.Builder builder = Router2
                .forUrl(AppBackManager.getInstance().attachRefAppId(url))
                .withPageInfo(info);
        if (context != null) {
            if (forceContext) {
                builder.withParam("__forceCtx", "1");
            }
            builder.navigate(context);
        } else {
            builder.navigate();
        }
    }

    public void setNavSuspended(boolean suspended) {
        navSuspended = suspended;
    }

    /**
     * Same as navEnabled && !navSuspended: suspension blocks only while the gate is open, and a
     * closed gate blocks anyway.
     */
    private boolean isNavAllowed() {
        //当前导航暂停，而且已经开始导航
        //那么，即使导航现在开启，那也不允许导航
        if (navSuspended && navEnabled) {
            return false;
        }

        return navEnabled;
    }

    /**
     * Routes at most one request, the first queued with type 3, removing it before routing; type 2
     * entries stay in the list. Returns at once if the gate is closed or the queue is null or
     * empty.
     */
    private void navPendingOnLifecycle(Context context) {
        AppLogger.debug(TAG, "lifecycleToNav:3");
        if (!navEnabled || CollectionUtils.isEmpty(pendingNavs)) {
            return;
        }
        NavRequest pending = null;
        for (NavRequest pendingNav : pendingNavs) {
            if (pendingNav.type == 3) {
                pending = pendingNav;
                break;
            }
        }
        if (pending != null) {
            navEnabled = false;
            pendingNavs.remove(pending);
            AppLogger.debug(TAG, "lifecycleToNav 匹配地址:" + pending.url);
            // A request stored without a context is routed from the started home activity but
            // without the force flag; one with its own context keeps the flag.
            if (pending.context == null) {
                doNavigate(context, false, pending.url, pending.info);
            } else {
                doNavigate(pending.context, true, pending.url, pending.info);
            }
        }
    }

    public void onHomeReady() {

    }

    /**
     * Holds the arguments of one deferred navigate() call.
     */
    private static class NavRequest {
        public String url;
        public PageInfo info;
        public int type;
        public Context context;

        public NavRequest(Context context, String url, PageInfo info, int type) {
            this.url = url;
            this.info = info;
            this.type = type;
            this.context = context;
        }
    }

}
