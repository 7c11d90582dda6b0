/*
 * Keeps the shared ActivityStack in step with an activity's lifetime: the activity given to
 * attachActivity is added in onCreate and removed in onDestroy, and the other callbacks do
 * nothing.
 */
package com.solrato.base.lifecycle2;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.delegate.ActivityDelegate;

public class ActivityStackDelegate implements ActivityDelegate {

    private Activity activity;

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // attachActivity must run first; otherwise the field is null and null is what gets added
        // and later removed.
        ActivityStack.addActivity(activity);
        AppLogger.debug("ActivityManagerDelegate ::Activity 添加到Activity栈管理");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        AppLogger.debug("ActivityManagerDelegate ::Activity 移除到Activity栈管理");
        ActivityStack.removeActivity(activity);
    }

    @Override
    public void onStart() {

    }

}
