package com.github.mzule.activityrouter.router;

/**
 * Provides a RouterCallback
 */

public interface RouterCallbackProvider {

    /**
     * @return RouterCallback
     */
    RouterCallback provideRouterCallback();
}
