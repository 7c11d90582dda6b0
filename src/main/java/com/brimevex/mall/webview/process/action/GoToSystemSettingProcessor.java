/*
 * Handles "openSystemSetting". A "type" of NOTIFICATION opens notification settings through
 * NetworkUtils3. Anything else, including no parameters, tries PermissionHelper.openAppSettings
 * and falls back to a toast asking the user to open settings by hand. That toast names the
 * contacts permission only when type is CONTACT.
 */
package com.brimevex.mall.webview.process.action;

import android.content.Context;
import android.os.Build;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils3;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.PermissionHelper;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.Map;

public class GoToSystemSettingProcessor implements ActionProcess  {
    private static final String MARK = Build.MANUFACTURER.toLowerCase();
    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, String uniqueKey) {
        if (mtWebView == null || mtWebView.getRealContext() == null) {
            return;
        }
        // Null or empty parameters take the same path as an unknown type, with type null giving
        // the generic toast.
        if (CollectionUtils.isEmpty(parameter)){
            goToSetting(mtWebView.getRealContext(),null);
        } else {
            String type = parameter.get("type");
            // equalsIgnoreCase accepts any casing and returns false for a missing type, so no null
            // check is needed.
            if ("NOTIFICATION".equalsIgnoreCase(type)) {
                NetworkUtils3.openNotificationSettings(mtWebView.getRealContext());
            } else {
                goToSetting(mtWebView.getRealContext(),type);
            }
        }

    }
    private void goToSetting(Context context,String type) {
        // A true result means the settings screen was opened, so no toast is shown.
        if (PermissionHelper.openAppSettings(context)) {
            return;
        }
        if ("CONTACT".equalsIgnoreCase(type)) {
            ToastUtils2.showShortToast("请去手机\"设置\"界面手动开启通讯录权限");
        } else {
            ToastUtils2.showShortToast("请前往手机\"设置\"界面");
        }

    }
    @Override
    public String action() {
        return "openSystemSetting";
    }

}
