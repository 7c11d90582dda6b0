/*
 * Builds a link from a URL or a router path, adds query parameters and reporting ref parameters,
 * and opens it through AppRouter.openUri without a request code. forUrl or forPath creates a
 * Builder. Its with/set methods fill it, and a navigate call builds the URI, wraps it in a Router2
 * and opens it. The time and URI of the last navigation are static and shared by all builders, so
 * repeats of one URI within 200 ms are dropped app-wide. setContext must be called before the
 * context-free navigate(), whose opening context is that stored context.
 */
package com.brimevex.mall.router;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageInfo;
import com.report.PageReporter;
import com.report.ReportActivity;
import com.report.ResImp;
import com.obvelia.base.status.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class Router2 {
    private static long lastNavTime;
    private static Uri lastUri;

    // 200ms内重复打开同一uri时忽略
    private static boolean isDuplicate(Uri uri) {
        // A repeat of the same URI at 1150 ms after one at 1000 ms is dropped; at 1250 ms it
        // opens. A dropped call does not move the window, and a different URI always opens and
        // becomes the new last one.
        if (System.currentTimeMillis() - Router2.lastNavTime < 200L && Router2.lastUri != null) {
            if (Router2.lastUri.equals(uri)) {
                return true;
            }
        }
        Router2.lastNavTime = System.currentTimeMillis();
        Router2.lastUri = uri;
        return false;
    }

    /**
     * Set by build(); stays null when neither a URL nor a path was given.
     */
    private Uri uri;
    /**
     * Static and shared: it is the opening context for openUri() and the fallback for
     * openUriFrom(null).
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    private Router2() {
    }

    public static Builder forUrl(String url) {
        Builder builder = new Builder();
        builder.url = url;
        return builder;
    }

    public static Builder forPath(String path) {
        Builder builder = new Builder();
        builder.path = path;
        return builder;
    }

    public static class Builder {
        private String url;
        private String path;

        private PageReporter pageReporter;
        private PageInfo pageInfo;
        private String refPageId;
        private String refPosId;
        private Map<String, String> params;
        private Context context;

        public Builder withPageReporter(PageReporter pageReporter) {
            // pageReporter and pageInfo exclude each other; whichever was set last is used when
            // build() appends report parameters.
            this.pageReporter = pageReporter;
            this.pageInfo = null;
            return this;
        }

        public Builder withPageInfo(PageInfo pageInfo) {
            this.pageReporter = null;
            this.pageInfo = pageInfo;
            return this;
        }

        // build() passes refPageId to ResImp as the pos id (ref_pos_id) and refPosId as the tdata
        // (ref_tdata), so the pos id goes to withRefPageId and the tdata to withRefPosId.
        public Builder withRefPageId(String refPageId) {
            this.refPageId = refPageId;
            return this;
        }

        public Builder withRefPosId(String refPosId) {
            this.refPosId = refPosId;
            return this;
        }

        public Builder withParam(String key, String value) {
            // The map is created on first use, so a builder with no parameters passes null to
            // SchemeUtils.
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            MapUtils.put(this.params, key, value);
            return this;
        }

        // The routes read their key (goods id, store id, tab index) from the "id" parameter.
        public Builder withId(String id) {
            return withParam("id", id);
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                // Later entries with the same key overwrite earlier ones; a null map is ignored.
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * The page the route is opened from, as the other steps name it. Its page info goes into
         * the ref_ parameters; when it is an activity or a fragment it is also the context that
         * opens the route.
         */
        public Builder setPage(PageReporter page) {
            if (page instanceof Context) {
                this.context = (Context) page;
            } else if (page instanceof Fragment && ((Fragment) page).getActivity() != null) {
                this.context = ((Fragment) page).getActivity();
            }
            // A fragment that is not attached, or a page that is neither an activity nor a
            // fragment, leaves the context unchanged but still becomes the reporter.
            return withPageReporter(page);
        }

        /**
         * Adds every entry, each value as its text; null values are left out.
         */
        public Builder setParams(Map<String, ?> params) {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        withParam(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return this;
        }

        /**
         * Opens from the activity, which is also the page the route is opened from.
         */
        public void navigateFrom(ReportActivity activity) {
            // setPage has already stored the activity as the context; navigate(activity) then
            // opens from it directly.
            setPage(activity);
            navigate(activity);
        }

        /**
         * Opens from the page given earlier, or from the app context when there is none.
         */
        public void openUri() {
            if (context != null) {
                navigate(context);
            } else {
                navigate();
            }
        }

        private Router2 build() {
            Router2 router2 = new Router2();
            Uri uri;
            // url takes priority when both url and path are set.
            if (!TextUtils.isEmpty(url)) {
                uri = SchemeUtils.buildUriWithParams(url, params);
            } else if (!TextUtils.isEmpty(path)) {
                uri = SchemeUtils.buildSolratoUri(path, params);
            } else {
                AppLogger.error("url or path is empty");
                // A null URI is still handed on; AppRouter.openUri returns at once for null, so
                // nothing opens.
                uri = null;
            }
            if (uri != null) {
                // The reporter's page info is read now, at build time, rather than when the
                // reporter was given.
                PageInfo pageInfo = pageReporter == null ? this.pageInfo : pageReporter.getPageInfo();
                ResImp resInfo = new ResImp(refPageId, null, refPosId);
                uri = SchemeUtils.appendReportParams(uri, pageInfo, resInfo);
            }
            router2.uri = uri;
            AppLogger.debug("ROUTER:uri", String.valueOf(uri));
            return router2;
        }

        public void navigate() {
            // Any exception from building or opening is printed and swallowed, so callers never
            // see a failure.
            try {
                build().openUri();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void navigate(Context context) {
            try {
                build().openUriFrom(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openUri() {
        // The duplicate check runs before the toast, so a dropped repeat shows nothing.
        if (isDuplicate(uri)) {
            return;
        }
        showRouteToast(appContext, uri);
        // If setContext was never called, appContext is null and AppRouter.openUri returns without
        // opening anything.
        AppRouter.openUri(appContext, uri, -1);
    }

    private void openUriFrom(Context context) {
        if (isDuplicate(uri)) {
            return;
        }
        showRouteToast(context, uri);
        // A null context falls back to the stored app context.
        AppRouter.openUri(context == null ? appContext : context, uri, -1);
    }

    private void showRouteToast(Context context, Uri uri) {
        // Only test builds with router info enabled show a long toast at the top, with
        // ref_page_id, ref_pos_id and the full URI. Failures are caught so the toast never stops
        // navigation, which follows it.
        if (EnvironmentManager.isMtTestBuild() && EnvironmentManager.isShowRouterInfo()) {
            try {
                View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.toast_show_router, null);
                TextView reportPageId = (TextView) view.findViewById(AppResources.IdRes2.report_page_id);
                reportPageId.setText(uri.getQueryParameter("ref_page_id"));
                TextView reportPosid = (TextView) view.findViewById(AppResources.IdRes2.report_posid);
                reportPosid.setText(uri.getQueryParameter("ref_pos_id"));
                TextView reportPath = (TextView) view.findViewById(AppResources.IdRes2.report_path);
                reportPath.setText(uri.toString());
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
