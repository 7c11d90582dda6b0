/*
 * Handles "openSchema": navigates to the URL in the schema parameter with the three referrer
 * fields appended as query parameters, and closes the current page when isclose is "1".
 */
package com.brimevex.mall.webview.process.action;

import android.net.Uri;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.router.UrlRouter;

import java.util.Map;

/**
 * openSchema
 */
//路由跳转
public class OpenSchemaActionProcessor implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> params, String callback) {
        if (params == null) {
            return;
        }

        String schema = params.get("schema");
        // Only the exact string "1" closes the page; an absent or any other value keeps it open.
        boolean isClose = "1".equals(params.get("isclose"));

        if (!TextUtils.isEmpty(schema)) {
            UrlRouter.fromUrl(Uri.parse(schema).buildUpon()
                    .appendQueryParameter("ref_page_name", params.get("ref_page_name"))
                    .appendQueryParameter("ref_page_id", params.get("ref_page_id"))
                    .appendQueryParameter("ref_key_param", params.get("ref_key_param"))
                    .build().toString())
                    .navigate(mtWebView.getContext());
        }
        if (isClose) {
            mtWebView.closePage();
        }
    }

    @Override
    public String action() {
        return "openSchema";
    }
}
