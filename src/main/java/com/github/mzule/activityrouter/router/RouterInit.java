/*
 * Entry point whose init runs RouterMapping.map to register the routes.
 */
package com.github.mzule.activityrouter.router;

public final class RouterInit {

    public static final void init() {
        RouterMapping.map();
    }
}
