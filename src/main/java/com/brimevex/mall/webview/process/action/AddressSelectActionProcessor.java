/*
 * Handles the "addressSelect" bridge action by opening an address picker for a result and
 * returning the chosen address to the page. A result callback is registered on the WebView under
 * SELECT_ADDRESS before the activity is started, so the returned Intent can be routed to it. The
 * "new" parameter chooses between a full-screen picker and a dialog-style picker.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;

import com.brimevex.mall.activity.CheckedAreaActivity;
import com.brimevex.mall.activity.CheckedAreaDialogActivity;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.AddressListEntity;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.Map;

public class AddressSelectActionProcessor implements ActionProcess {

    /**
     * The same code is used to register the callback and to start the picker, so the two must stay
     * equal.
     */
    public static final int SELECT_ADDRESS = 10100;

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> params, final String callback) {
        PageReporter reporter = PageReportHelper.pageFromMap(params);
        int addressId = 0;
        boolean isDialog = false;
        if (null != params) {
            try {
                // A missing or non-numeric addressId leaves 0.
                addressId = Integer.parseInt(params.get("addressId"));
            } catch (Exception e) {

            }
            try {
                int i = Integer.parseInt(params.get("new"));
                // Any non-zero "new" selects the dialog picker; for example, new=2 gives the
                // dialog, while a missing or invalid value gives the full-screen picker.
                isDialog = i == 0 ? false : true;
            } catch (Exception e) {

            }
        }
        // Requires an Activity context because startActivityForResult is called on it.
        if (null == mtWebView || !(mtWebView.getRealContext() instanceof Activity)) {
            return;
        }
        Activity context = (Activity) mtWebView.getRealContext();
        mtWebView.registerActivityResult(SELECT_ADDRESS, new MTWebView.ActivityResultCallBack() {
            // A result other than RESULT_OK sends no callback to the page.
            @Override
            public void onActivityResult(MTWebView view, Intent data, int resultCode) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                AddressListEntity.DataBean.AddrsBean address = (AddressListEntity.DataBean.AddrsBean) data.getSerializableExtra("Address");
                ArrayMap<String, Object> module = new ArrayMap<>();
                // When no "Address" extra is present, an empty map is still sent to the page.
                if (null != address) {
                    module.put("addressId", address.getAddress_id());
                    module.put("name", address.getName());
                    module.put("mobile", address.getMobile());
                    module.put("province", address.getProvince());
                    module.put("city", address.getCity());
                    module.put("district", address.getDistrict());
                    module.put("detail", address.getAddress());
                }
                mtWebView.doCallback(callback, module);
            }
        });
        Intent state;
        if (!isDialog) {
            state = new Intent(context, CheckedAreaActivity.class);
        } else {
            state = new Intent(context, CheckedAreaDialogActivity.class);
            // Only the dialog picker receives the "ADD" mode extra.
            state.putExtra("INTENT_MODE_TYPE", "ADD");
        }
        if (reporter != null) {
            // Passes the reporting data under base_activity_key when the params produced a
            // reporter.
            state.putExtra("base_activity_key", PageReportHelper.toResMap(reporter, null));
        }
        // selectedId carries the parsed addressId, or 0 when none was given.
        state.putExtra("selectedId", addressId);
        state.putExtra("isClickItemFinish", true);
        state.putExtra("result", true);
        context.startActivityForResult(state, SELECT_ADDRESS);
    }

    @Override
    public String action() {
        return "addressSelect";
    }

}
