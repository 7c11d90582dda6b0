/*
 * Builds and caches the User-Agent string. It starts from the platform WebView default (or the
 * http.agent property), adds an app-version suffix and appends the feature string. A second,
 * escaped form is limited to printable ASCII.
 */
package com.brimevex.mall.http;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.manager.FeatureManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.utils.AppVersionUtils;
import com.obvelia.base.LogHelper;

public class UserAgent {

    private static String userAgent;
    private static String encodedUserAgent;
    private static String baseUserAgent;

    public static String getUserAgent() {
        // An empty or null cache triggers a rebuild. A non-null feature string, even an empty one,
        // adds the X-Feature segment.
        if (TextUtils.isEmpty(userAgent)) {
            buildBaseUserAgent();
            String fp = FeatureManager.getInstance().getFeatureString();
            if (fp != null) {
                userAgent = baseUserAgent + " X-Feature/" + fp;
            } else {
                userAgent = baseUserAgent;
            }
        }
        return userAgent;
    }

    public static String getEncodedUserAgent() {
        if (TextUtils.isEmpty(encodedUserAgent)) {
            String userAgent = getUserAgent();
            StringBuffer sb = new StringBuffer();
            int len = userAgent.length();
            for (int i = 0; i < len; i++) {
                char ch = userAgent.charAt(i);
                if (ch > 31 && ch < 127) {
                    sb.append(ch);
                } else {
                    sb.append(String.format("\\u%04x", (int) ch));
                }
            }
            encodedUserAgent = sb.toString();
        }
        return encodedUserAgent;
    }

    public static void reset() {
        // Once baseUserAgent is set, buildBaseUserAgent returns at once. Only the derived strings
        // are cleared here, and the next getter call recomputes them with the current feature
        // string.
        buildBaseUserAgent();
        userAgent = null;
        encodedUserAgent = null;
    }

    private static synchronized void buildBaseUserAgent() {
        if (!TextUtils.isEmpty(baseUserAgent)) {
            return;
        }

        try {
            baseUserAgent = WebSettings.getDefaultUserAgent(MainApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(baseUserAgent)) {
            baseUserAgent = System.getProperty("http.agent");
            LogHelper.logError(new Exception("UA 获取失败：" + baseUserAgent));
        }

        baseUserAgent = baseUserAgent + " ExampleMall/" + AppVersionUtils.getVersionName();
    }

}
