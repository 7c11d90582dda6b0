/*
 * Handles the "addShoppingCart" bridge action. It reads the goods id and page-tracking fields,
 * builds a PageReporter, and asks GoodsAddToCartHelper to load SKUs and add the goods to the cart.
 * The resulting number is returned to the page callback. Nothing happens when the WebView's
 * context is not an Activity.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.helper.GoodsAddToCartHelper;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.HashMap;
import java.util.Map;

public class AddShoppingCartActionProcessor implements ActionProcess {

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> params, final String callback) {
        Context realContext = mtWebView.getRealContext();
        if (!(realContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) realContext;
        String goodsId = params.get("goods_id");
        String refPageName = params.get("ref_page_name");
        String refPageId = params.get("ref_page_id");
        String refKeyParam = params.get("ref_key_param");
        String pageName = params.get("page_name");
        String pageId = params.get("page_id");
        String keyParam = params.get("key_param");
        String posId = params.get("pos_id");
        String tdata = params.get("tdata");
        String refPosId = params.get("ref_pos_id");
        String activityId = params.get("activity_id");

        // Builds the reporter from the current and referring page fields; pos_id, tdata and
        // activity_id are passed to the helper separately.
        PageReporter reporter = PageReportHelper.createPageWithoutRefData(pageName, pageId, keyParam, refPageName, refPageId, refPosId, refKeyParam);

        // An empty goods id shows a toast and sends no callback to the page.
        if (!TextUtils.isEmpty(goodsId)) {
            GoodsAddToCartHelper.getInstance().loadSkusAndAddToCart(activity, reporter, posId, tdata, goodsId, new GoodsAddToCartHelper.OnAddSuccessListener() {
                // Both outcomes send the same {"code": cartNumber} shape, so the page can tell
                // them apart only by the value.
                @Override
                public void addSuccessed(int cartNumber) {
                    try {
                        HashMap<String, Object> module = new HashMap<>();
                        module.put("code", cartNumber);
                        mtWebView.doCallback(callback, module);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Mirrors addSuccessed; callback errors are printed and not propagated.
                public void addFailed(int cartNumber) {
                    try {
                        HashMap<String, Object> module = new HashMap<>();
                        module.put("code", cartNumber);
                        mtWebView.doCallback(callback, module);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, activityId);
        } else {
            ToastUtils2.showToast("参数为空");
        }

    }

    @Override
    public String action() {
        return "addShoppingCart";
    }
}
