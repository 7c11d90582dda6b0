/*
 * Handles the "upgrade" action by fetching the "UPDATE_MANAGER" service through the application
 * context and asking it to show the upgrade dialog, with page report info built from the action
 * data. The callback is never used.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.host.UpgradeChecker;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.Map;

/**
 * 主动检测版本
 */
public class UpgradeActionProcess implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> data, String callback) {
        PageReporter pageReporter = PageReportHelper.pageFromMap(data);
        // The application context must implement ServiceLocator, or this cast throws
        // ClassCastException.
        ServiceLocator serviceLocator = (ServiceLocator) mtWebView.getRealContext().getApplicationContext();
        UpgradeChecker updateManager = (UpgradeChecker) serviceLocator.getService(mtWebView.getRealContext(), "UPDATE_MANAGER");
        // When the lookup yields null, nothing is shown.
        if (updateManager != null) {
            // Passes null in place of an Activity when the real context is not one.
            updateManager.showUpgradeDialog(true, mtWebView.getRealContext() instanceof Activity ? (Activity) mtWebView.getRealContext() : null, pageReporter);
        }
    }

    @Override
    public String action() {
        return "upgrade";
    }
}
