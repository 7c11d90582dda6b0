/*
 * Shows the settings screen: help and terms links, a report entry, rating, cache size and
 * clearing, version and upgrade check, a debug entry in test environments, and logout. onCreate
 * registers for bus events and builds the layout. It gets an upgrade handler from the Application,
 * binds views, and then fills them. Every click, including the confirm dialogs' buttons, goes to
 * the single onClick, which branches on view id. The shared logoutDialog field holds whichever
 * confirm dialog was opened last. Upgrade results come back as an event to checkUpdateResult, and
 * onDestroy unregisters from the bus.
 */
package com.brimevex.mall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solrato.base.env.AppEnvironment;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.callback.ComponentFactory;
import com.brimevex.mall.callback.UpgradeHandler;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.helper.EvaluateHelper;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.util.AppInfo;
import com.brimevex.mall.util.AppCleanHelper;
import com.brimevex.mall.util.AppUtils;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.DialogUtil;
import com.brimevex.mall.util.HostConfig;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.ToastUtils;
import com.report.ReportPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ReportPage(pageName = "setting", pageType = 0)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(AppResources.ViewIds.itemsLayout)
    ViewGroup itemsLayout;
    @BindView(AppResources.ViewIds.layout_debug)
    RelativeLayout mLayoutDebug;
    @BindView(AppResources.ViewIds.tv_version)
    TextView mTvVersion;
    @BindView(AppResources.ViewIds.layout_cache)
    RelativeLayout mLayoutCache;
    @BindView(AppResources.ViewIds.tv_cacheLength)
    TextView mTvCachelength;
    @BindView(AppResources.ViewIds.tv_notice)
    TextView mTvNotice;

    @BindView(AppResources.ViewIds.logout)
    View button;

    Dialog logoutDialog;

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the activity, so
     * posted runnables update views on that thread.
     */
    Handler handler = new Handler();

    private UpgradeHandler updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(AppResources.Layouts.activity_setting);
        // The Application must implement ComponentFactory, or this cast throws. updateManager must
        // be set before setupVersionInfo, which queries it.
        updateManager = (UpgradeHandler) ((ComponentFactory) getApplication()).create(this, "UPDATE_MANAGER");
        // Binding comes after setContentView so the annotated views exist; setupItemViews and the
        // calls after it depend on these fields.
        ButterKnife.bind(this);
        initTitleBar();
        setupItemViews();
        loadCacheSize();
        setupVersionInfo();
        UserProfile userProfile = UserInfoModel.getInstance().getUserProfile();
        // The logout button needs both a stored profile and the login flag. INVISIBLE hides it but
        // keeps its space in the layout.
        if (userProfile != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        boolean isTestEnv = AppEnvironment.isTestEnvironment();
        mLayoutDebug.setVisibility(isTestEnv ? View.VISIBLE : View.GONE);
    }

    /**
     * Measures the cache on a new thread and posts the text back through handler, for example 12
     * becomes "12MB". The null check skips the update if the text view field has been cleared.
     */
    private void loadCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long cacheSize = AppCleanHelper.getCacheSize();
                Logger.debug(cacheSize + "mb");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTvCachelength != null)
                                mTvCachelength.setText(cacheSize + "MB");
                        }
                    });
                }
            }
        }).start();
    }

    private void setupVersionInfo() {
        mTvVersion.setOnClickListener(this);
        String channelText;
        // Outside production the channel is appended, so name 2.1.0, code 45 and channel abc read
        // "v2.1.0(45) abc". In production it reads "v2.1.0(45)".
        if (!AppEnvironment.isProduction()) {
            channelText = " " + ChannelHelper.getChannel();
        } else {
            channelText = "";
        }
        mTvVersion.setText("v" + AppInfo.getVersionName() + "("
                + AppInfo.getVersionCode() + ")" + channelText);
        mTvNotice.setVisibility(updateManager.isUpgradeAvailable() ? View.VISIBLE : View.GONE);
    }

    private void setupItemViews() {
        // Labels are taken by child position, so the array needs at least as many entries as
        // itemsLayout has children. A child without a textView still gets the listener and still
        // uses up its index.
        String[] items = getResources().getStringArray(AppResources.StringArrays.setting_items);
        final int count = itemsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            final View itemView = itemsLayout.getChildAt(i);
            itemView.setOnClickListener(this);
            TextView textView = (TextView) itemView.findViewById(AppResources.ViewIds.textView);
            if (textView != null) {
                textView.setText(items[i]);
            }
        }
        // item5 is hidden from the list even though onClick keeps a branch for it.
        final View item5 = findViewById(AppResources.ViewIds.item5);
        item5.setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.layout_cache).setOnClickListener(this);
        findViewById(AppResources.ViewIds.layout_version).setOnClickListener(this);
        findViewById(AppResources.ViewIds.layout_debug).setOnClickListener(this);
        findViewById(AppResources.ViewIds.logout).setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = 21)
    public void onClick(View v) {
        // Dialog buttons bound with this as listener also arrive here, so Positive, Negative, yes
        // and no share this dispatch with the screen items.
        int id = v.getId();
        if (id == AppResources.ViewIds.item3) {
            // When not logged in, loginThen receives the report intent along with this activity.
            if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                startActivity(new Intent(this, ReportActivity.class));
            } else {
                IntentNavigator.loginThen(this, new Intent(this, ReportActivity.class), this);
            }
        } else if (id == AppResources.ViewIds.item1) {
            // Both help pages are the host's help base URL plus a relative path.
            UrlRouter.fromUrl(HostConfig.resolveHelpUrl() + "page/issue")
                    .withPageReporter(this)
                    .navigate(this);

        } else if (id == AppResources.ViewIds.item2) {
            UrlRouter.fromUrl(HostConfig.resolveHelpUrl() + "page/terms_list")
                    .withPageReporter(this)
                    .navigate(this);

        } else if (id == AppResources.ViewIds.item4) {
            EvaluateHelper.getInstance().showEvaluateDialog(this, null, this);
        } else if (id == AppResources.ViewIds.item5) {
            UrlRouter.fromUrl("/x/unregister.html")
                    .withPageInfo(getPageInfo())
                    .navigate(this);
        } else if (id == AppResources.ViewIds.logout) {
            // The logout dialog's Positive and Negative buttons route back here, to the Positive
            // and Negative branches below.
            logoutDialog = DialogUtil.createMessageDialog(this, "确定退出登录吗？");
            DialogUtil.bindClickListener(logoutDialog, AppResources.ViewIds.Negative, this);
            DialogUtil.bindClickListener(logoutDialog, AppResources.ViewIds.Positive, this);
            logoutDialog.show();
        } else if (id == AppResources.ViewIds.Positive) {
            // Confirming logout calls logout2, then setExitSwichLayout, then closes the dialog.
            AppCleanHelper.logout2();
            setExitSwichLayout();
            if (logoutDialog != null) {
                logoutDialog.cancel();
            }
        } else if (id == AppResources.ViewIds.Negative) {
            if (logoutDialog != null) {
                logoutDialog.cancel();
            }
        } else if (id == AppResources.ViewIds.yes) {
            // yes opens the store intent built from this package name; both yes and no dismiss
            // whatever logoutDialog currently holds.
            startActivity(AppUtils.buildMarketIntent(getPackageName() + ""));
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        } else if (id == AppResources.ViewIds.no) {
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        } else if (id == AppResources.ViewIds.tv_version || id == AppResources.ViewIds.layout_version) {
            checkUpdate();
        } else if (id == AppResources.ViewIds.layout_cache) {
            logoutDialog = DialogUtil.createMessageDialog(this, "确定清除缓存吗？");
            DialogUtil.bindClickListener(logoutDialog, AppResources.ViewIds.Negative, this);
            // The cache dialog's Positive button gets its own listener, so the logout branch above
            // never runs for it. The dialog closes at once while clearing runs in the background.
            // Only a true result posts a size reload and a toast; a failure shows nothing.
            DialogUtil.bindClickListener(logoutDialog, AppResources.ViewIds.Positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppCleanHelper.clearCache()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reloading starts one more background thread to measure
                                        // the now-cleared cache.
                                        loadCacheSize();
                                        ToastUtils.showToast("清除成功");
                                    }
                                });
                            }
                        }
                    }).start();
                    if (logoutDialog != null) {
                        logoutDialog.dismiss();
                    }
                }
            });
            logoutDialog.show();
        } else if (id == AppResources.ViewIds.layout_debug) {
            ARouter.getInstance().build("/main/env").navigation();
        }

    }

    private void checkUpdate() {
        Logger.debug("checkUpdateVersioncheckUpdateVersion");
        // The result is not returned here; it arrives later as an UpgradeState event in
        // checkUpdateResult.
        updateManager.showUpgrade(true, this);
    }

    /**
     * With the bus's default thread mode, this runs on whatever thread posts the state.
     */
    @Subscribe
    public void checkUpdateResult(UpgradeHandler.UpgradeState state) {
        Logger.debug("checkUpdateVersioncheckUpdateVersion::");
        // A disabled state shows the version tip; the notice dot is refreshed in both cases.
        if (!state.enabled) {
            ToastUtils.showLongToast(TextFormatter.getStringRes(AppResources.Strings.text_tips_version));
        }
        mTvNotice.setVisibility(updateManager.isUpgradeAvailable() ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.Drawables.back_selector);
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        // The right button is hidden, yet its text color is still set.
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.Colors.app_main_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering upgrade events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
