package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.report.Report;

import java.util.HashMap;

/**
 * Binding a phone number right after a login that needs one (e.g. with WeChat): the phone
 * binding page, and once it closes the page the login was started for (the launch intent) is
 * opened.
 */
@Report(pageName = "bind_mobile", keyParam = "login.success", opportunity = 0)
public class BindMobileAfterLoginActivity extends BindPhoneActivity {

    private static final String EXTRA_LAUNCH_INTENT = "launch_intent";

    private boolean launched;

    /**
     * Opens the page with no page to open afterwards; title (may be null) replaces the page title.
     * It hides BindPhoneActivity's start of the same shape, so the page opened is this one.
     */
    public static void start(Context context, String title, HashMap<String, String> refInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindMobileAfterLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (refInfo != null) {
            intent.putExtra("base_activity_key", refInfo);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the page; launchIntent (may be null) is opened when it closes.
     */
    public static void a(Activity activity, Intent launchIntent, HashMap<String, String> refInfo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BindMobileAfterLoginActivity.class);
        if (launchIntent != null) {
            intent.putExtra(EXTRA_LAUNCH_INTENT, launchIntent);
        }
        if (refInfo != null) {
            intent.putExtra("base_activity_key", refInfo);
        }
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        if (!launched) {
            launched = true;
            Parcelable launchIntent = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_LAUNCH_INTENT);
            if (launchIntent instanceof Intent) {
                startActivity((Intent) launchIntent);
            }
        }
        super.finish();
    }
}
