/*
 * Shows an available app upgrade passed in the launching intent and lets the user download or
 * install it. onCreate sets the layout, binds the views, then calls showUpgradeInfo, which reads
 * the upgrade entity, derives the local APK path and labels the button. exitOk later repeats the
 * same file-exists and age checks to choose between installing the saved APK and starting a fresh
 * download. The upgradeEntity and apkPath fields carry state between these two steps.
 */
package com.brimevex.mall.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvetro.pictureviewer.utils.SwitchLayoutHelper;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.download.service.DownloadLauncher;
import com.brimevex.mall.entity.AppInfoEntity;
import com.brimevex.mall.entity.UpgradeEntity;
import com.brimevex.mall.utils.ApkInstaller;
import com.brimevex.mall.utils.AppInfoUtils;
import com.brimevex.mall.utils.AppInitializer;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.NetworkUtils;
import com.brimevex.mall.utils.StoragePaths;

import java.io.File;

public class UpgradeActivity extends FragmentActivity {

    @BindView(R.id.updatelog)
    TextView updateMessage;
    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.submit)
    Button mButton;
    /**
     * Set only from the intent extra; it stays null when the extra is missing, and then exitOk
     * just closes.
     */
    private UpgradeEntity upgradeEntity;

    /**
     * Assigned only when upgradeEntity is present; otherwise it stays unset, and both the button
     * labelling and the exitOk actions are skipped.
     */
    private String apkPath;

    private void startDownload() {
        // Stops without downloading when checkNetwork returns zero or less.
        if (NetworkUtils.checkNetwork(this, true) <= 0) return;
        AppInfoEntity info = new AppInfoEntity();
        info.setName(upgradeEntity.getVersion());
        info.setUrl(upgradeEntity.getDownload_url());
        info.setPackageName(AppInfoUtils.getPackageName());
        // Removes any earlier APK at the target path before the download starts.
        FileUtils.deleteFile(apkPath);
        DownloadLauncher.start(UpgradeActivity.this, 1,
                upgradeEntity.getDownload_url(), info);
    }

    private boolean isUpdateDue() {
        final Long lastCheckTime = MainApp
                .getSharePrefer().getLong("update_version", 0);
        // Due when at least 12 hours have passed since the stored time, and with no stored value
        // the default 0 makes it due. For example, a value saved 13 hours ago gives due, and one
        // saved 2 hours ago gives not due.
        if (Long.valueOf(System.currentTimeMillis()) - lastCheckTime >= 12 * AlarmManager.INTERVAL_HOUR) {
            return true;
        }
        return false;
    }

    public void initData() {

    }

    public void showUpgradeInfo() {
       final Intent intent = getIntent();
       if (intent != null) {
            upgradeEntity = (UpgradeEntity)intent.getSerializableExtra("version_respone");
            if (upgradeEntity != null) {
                versionCode.setText("发现新版本：" + upgradeEntity.getVersion());
                updateMessage.setText(upgradeEntity.getDesc());
                apkPath = StoragePaths.StorageDirs.rootPath + "/ExampleMall/apk/" + AppInfoUtils.getPackageName()  + ".apk";
            }

            // A saved APK that is due gets the OK label because it will be downloaded again, and a
            // recent one gets Install.
            if (!TextUtils.isEmpty(apkPath)) {
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    if (isUpdateDue()) {
                        mButton.setText(R.string.ok);
                    } else {
                        mButton.setText(R.string.install);
                    }
                } else {
                    //文件不存在，点击确定后调用下载服务下载apk文件
                    mButton.setText(R.string.ok);
                }
            }
       }
    }

    public void setupWindow() {
        SwitchLayoutHelper.setupLayout(this);
    }

    /**
     * 关闭Activity
     */
    public void closeActivity() {
        SwitchLayoutHelper.finishActivity(this, true);
    }

    /**
     * 忽略更新，点击取消按钮关闭Activity
     */
    public void exitCancle(View v) {
        closeActivity();
    }

    /**
     * 确定更新
     */
    public void exitOk(View v) {
        if (upgradeEntity == null) {
            closeActivity();
            return;
        }

        // Follows the labels set in showUpgradeInfo: a stale file is replaced by a new download, a
        // recent file is installed and a missing file is downloaded.
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                if (isUpdateDue()) {
                    FileUtils.deleteFile(apkPath);
                    startDownload();
                } else {
                    ApkInstaller.install(MainApp.getContext(), apkPath);
                }
            } else {
                startDownload();
            }
        }
        // Reached on every path once upgradeEntity is non-null, after any download or install has
        // been started.
        closeActivity();
    }

    /**
     * 关闭版本更新页面
     */
    public void exitVersionUpdate(View v) {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update);
        setupWindow();
        // Binding must come after setContentView so the views exist, and before showUpgradeInfo,
        // which writes to them.
        ButterKnife.bind(this);
        initData();
        showUpgradeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwitchLayoutHelper.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses that isFastClick(350L) reports as too quick fall through to the default
        // handling instead of closing.
        if(!AppInitializer.isFastClick(350L)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    //返回键关闭版本更新dialog
                    closeActivity();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
