/*
 * Handles "closeRefPage" when the current page is a BrowserActivity sitting above at least two
 * other activities in ActivityStack. In that case it looks at the activity directly below it and
 * may finish it. An activity below that is a BrowserActivity is always finished. Any other one is
 * finished only if it is a PageReporter whose PageInfo pageName equals the "ref_page_name"
 * parameter. Every failed check just returns, and the page gets no callback.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ActivityStack;
import com.report.PageInfo;
import com.report.PageReporter;

import java.util.Map;
import java.util.Objects;
import java.util.Stack;

/**
 * 用于关闭操作页面返回的页面
 */
public class CloseRefPageProcess implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, String uniqueKey) {
        Stack<Activity> activityStack = ActivityStack.getActivityStack();
        int activityCount = ActivityStack.getActivityCount();
        // Three or more activities are required, and the index check below keeps the bottom
        // activity from ever being closed by this action.
        if (activityStack == null || activityCount <= 2) {
            return;
        }
        Context context = mtWebView.getRealContext();
        if (!(context instanceof BrowserActivity)) {
            return;
        }
        // lastIndexOf finds the newest occurrence; results of -1, 0 or 1 return, so i-1 is at
        // least 1. Example: stack [home, list, browser] gives i = 2 and makes list the candidate.
        int i = activityStack.lastIndexOf(context);
        if (i <= 1) {
            return;
        }
        Activity auxiliaryActivity = activityStack.get(i - 1);
        if (auxiliaryActivity instanceof BrowserActivity) {
            auxiliaryActivity.finish();
            return;
        }
        String refPageName = parameter == null ? null : parameter.get("ref_page_name");
        if (TextUtils.isEmpty(refPageName)) {
            return;
        }
        if (!(auxiliaryActivity instanceof PageReporter)) {
            return;
        }
        PageInfo pageInfo = ((PageReporter) auxiliaryActivity).getPageInfo();
        String pageName = pageInfo == null ? null : pageInfo.pageName;
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Both names are non-empty here, so only an exact match finishes the page.
        if (Objects.equals(pageName, refPageName)) {
            auxiliaryActivity.finish();
        }
    }

    @Override
    public String action() {
        return "closeRefPage";
    }
}
