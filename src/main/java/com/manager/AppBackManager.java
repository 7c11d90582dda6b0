/*
 * Adds a floating back button that takes the user back to the app that sent them in.
 * attachRefAppId matches a url against the back-link settings from the common config and keeps the
 * match as a single pending target. That target is keyed by a ref_app_id added to the url, and the
 * activity lifecycle callbacks are registered once. When an activity resumes whose launch extras
 * carry the same ref_app_id, the target is consumed and a slide-back layout with the button is
 * attached. The layout is detached when another activity resumes or the owning activity is
 * destroyed.
 */
package com.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.slide.SlideBackLayout;
import com.solrato.base.view.slide.SlideBackManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.model.CommonModel;
import com.report.PageReportHelper;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class AppBackManager {

    private static class AppBackHolder {
        private final static AppBackManager INSTANCE = new AppBackManager();
    }

    public static AppBackManager getInstance() {
        return AppBackHolder.INSTANCE;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Holds at most one pending target. A later matching url replaces it, and it is cleared only
     * when an activity with the same ref id resumes.
     */
    private Pair<String, BackTarget> pendingBack = null;

    private AppBackManager() {
    }

    /**
     * Returns the url unchanged when it is empty or no back setting matches. When one matches, it
     * returns the url with ref_app_id appended. If parsing or building throws, it returns an empty
     * string.
     */
    public String attachRefAppId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uriO = Uri.parse(url);
            BackTarget target = findBackTarget(uriO);
            if (target == null) {
                return url;
            }
            String refId = PageReportHelper.appendDeviceSuffix(target.appName);
            pendingBack = new Pair<>(refId, target);
            Uri uriM = uriO.buildUpon().appendQueryParameter("ref_app_id", refId).build();
            registerLifecycle();
            return uriM.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * One-shot. Returns the target only when the activity's "base_activity_key" extra is a Map
     * whose "ref_app_id" equals the pending id, then clears it so the button is attached once. An
     * empty pending id never matches.
     */
    private BackTarget consumePendingBack(Activity activity) {
        if (pendingBack == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("base_activity_key");
        if (!(serializableExtra instanceof Map)) {
            return null;
        }
        Object found = ((Map) serializableExtra).get("ref_app_id");
        if (!Objects.equals(pendingBack.first, found) || TextUtils.isEmpty(pendingBack.first)) {
            return null;
        }
        BackTarget target = pendingBack.second;
        pendingBack = null;
        return target;
    }

    /**
     * Checks the settings in list order and returns the first one whose named query parameter
     * holds a uri with the configured scheme. Entries with no parameter name, no value, or a value
     * with no scheme or a different scheme are skipped.
     */
    private BackTarget findBackTarget(Uri uri) {
        CommonEntity entity = CommonModel.getInstance().getCommonEntity();
        if (entity == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(entity.deeplink_backs)) {
            return null;
        }
        for (CommonEntity.AppBackInfo backInfo : entity.deeplink_backs) {
            if (TextUtils.isEmpty(backInfo.back_param_name)) {
                continue;
            }
            String param = uri.getQueryParameter(backInfo.back_param_name);
            if (TextUtils.isEmpty(param)) {
                continue;
            }
            Uri param1 = Uri.parse(param);
            if (TextUtils.isEmpty(param1.getScheme())) {
                continue;
            }
            if (!Objects.equals(param1.getScheme(), backInfo.android_scheme)) {
                continue;
            }
            BackTarget target = new BackTarget();
            target.backUrl = param;
            target.backText = backInfo.back_txt;
            target.appName = backInfo.app_name;
            // Missing button text falls back to a fixed label.
            if (TextUtils.isEmpty(target.backText)) {
                target.backText = "返回";
            }
            return target;
        }
        return null;
    }

    private void registerLifecycle() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                Activity currentActivity;

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // Resuming any activity other than the one holding the button removes the
                    // button. The target was already consumed, so going back to that activity does
                    // not bring the button back.
                    if (activity != currentActivity) {
                        SlideBackManager.getInstance().detach();
                        currentActivity = null;
                    }
                    BackTarget target = consumePendingBack(activity);
                    if (target != null) {
                        SlideBackLayout layout = SlideBackManager.getInstance().attach(activity);
                        View view = LayoutInflater.from(activity).inflate(R.layout.float_back, layout);
                        TextView textView = view.findViewById(R.id.back_txt);
                        textView.setText(target.backText);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 跳回来源应用
                                try {
                                    // Uses the activity captured when the button was attached; a
                                    // failure to open the back url is only printed.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.backUrl)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        currentActivity = activity;
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Only the activity that holds the button detaches it here, which also resets
                    // the tracked owner.
                    if (activity == currentActivity) {
                        SlideBackManager.getInstance().detach();
                        currentActivity = null;
                    }
                }
            };
            MainApp.getContext().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static class BackTarget {

        public String backText;
        public String backUrl;
        public String appName;
    }

}
