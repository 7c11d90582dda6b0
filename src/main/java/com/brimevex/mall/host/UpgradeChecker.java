/*
 * Contract for detecting a newer app version and showing the upgrade dialog; UpgradeInfo pairs the
 * upgrade entity with flags where showDialog starts true and forceUpdate false.
 */
package com.brimevex.mall.host;

import android.app.Activity;

import com.brimevex.mall.entity.UpgradeEntity;
import com.report.PageReporter;

/**
 * 该接口用于检查应用升级信息，检查是否有新版本，也负责展示升级对话框。
 */

public interface UpgradeChecker {

    //检查是否需要升级
    boolean needUpgrade();

    //展示升级对话框
    void showUpgradeDialog(boolean force, Activity act, PageReporter reporter);

    class UpgradeInfo {
        public UpgradeEntity upgradeEntity;
        public boolean showDialog = true;
        public boolean forceUpdate;
    }

}
