/*
 * Handles "closeModal": when a schema is given it routes there with a PageInfo built from the
 * referrer fields, then closes the current web page in every case.
 */
package com.brimevex.mall.webview.process.action;

import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.router.UrlRouter;
import com.report.PageInfo;

import java.util.Map;

public class CloseModelActionProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        // param must be non-null; a missing or empty schema skips navigation but the page is still
        // closed.
        String schema = param.get("schema");
        if (!TextUtils.isEmpty(schema)) {
            PageInfo pageInfo = new PageInfo(param.get("ref_page_name"),
                    param.get("ref_page_id"), param.get("ref_key_param"));
            UrlRouter.fromUrl(schema).withPageInfo(pageInfo).navigate(mtWebView.getContext());
        }
        // navigate is called before closePage, so the new page is requested before this one goes
        // away.
        mtWebView.closePage();
    }

    @Override
    public String action() {
        return "closeModal";
    }


}
