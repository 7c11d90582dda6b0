package com.brimevex.mall.router;

import android.content.Context;

import com.report.PageInfo;
import com.report.PageReporter;

import java.util.Map;

/**
 * Navigation requests of the home dispatchers, the store page and the RN bridge: a route name or
 * a link, the page it is opened from and the clicked item's report ids. Opening is done by
 * {@link Router2}.
 */
public class EventTracker {

    /** A route by name, e.g. "goods". */
    public static NavigationBuilder create(String route) {
        return new NavigationBuilder(Router2.forPath(route));
    }

    /** A link: a route uri or a web url. */
    public static NavigationBuilder route(String url) {
        return new NavigationBuilder(Router2.forUrl(url));
    }

    public static class NavigationBuilder {

        private final Router2.Builder builder;

        NavigationBuilder(Router2.Builder builder) {
            this.builder = builder;
        }

        public NavigationBuilder fromPage(PageReporter page) {
            builder.setPage(page);
            return this;
        }

        public NavigationBuilder setPosId(String posId) {
            builder.withRefPageId(posId);
            return this;
        }

        public NavigationBuilder setTdata(String tdata) {
            builder.withRefPosId(tdata);
            return this;
        }

        public NavigationBuilder appendParam(String key, String value) {
            builder.withParam(key, value);
            return this;
        }

        public NavigationBuilder params(Map<String, ?> params) {
            builder.setParams(params);
            return this;
        }

        /** The page the user comes from, for the opened page's reports. */
        public NavigationBuilder refPage(PageInfo pageInfo) {
            builder.withPageInfo(pageInfo);
            return this;
        }

        /** Opens from the page given with fromPage, or from the app context. */
        public void start() {
            builder.openUri();
        }

        public void navigate(Context context) {
            builder.navigate(context);
        }
    }
}
