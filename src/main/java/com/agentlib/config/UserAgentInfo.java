package com.agentlib.config;

import com.brimevex.mall.utils.AppVersionUtils;

/**
 * The app's mark appended to a WebView's default user agent, the same "ExampleMall/<version>"
 * part that UserAgent adds to the base agent.
 */
public class UserAgentInfo {

    public static String userAgentSuffix = "ExampleMall/" + AppVersionUtils.getVersionName();
}
