/*
 * Declares an upgrade availability check and a way to show it on an activity, plus a
 * flag-and-entity state holder.
 */
package com.brimevex.mall.callback;

import android.app.Activity;

import com.brimevex.mall.entity.UpgradeEntity;

public interface UpgradeHandler {
    class UpgradeState {
        public boolean enabled;
        public UpgradeEntity entity;
    }

    boolean isUpgradeAvailable();

    void showUpgrade(boolean isBackgroundUpgrade, Activity activity);
}
