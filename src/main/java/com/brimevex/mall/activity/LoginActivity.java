/*
 * Shows the login page with a WeChat login button, an optional phone-login entry, a banner image
 * and a tappable agreement line, then sends the user on once login completes. A WeChat tap sends a
 * SendAuth request. A broadcast with action "LoginActivity" and what 10007 then reaches
 * MsgReceiver, which starts the IM login with LoginIMCallback. That callback records the result
 * and posts success events. It then opens the mobile-binding page, starts the saved launchIntent,
 * or just calls finishLogin. Close and back go through handleBack, which closes the page unless it
 * was opened from the launch page under forced login; in that case two presses within 2000 ms are
 * needed to exit the app.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.manager.ConfigManager;
import com.solrato.base.event.EventCenter;
import com.solrato.base.model.PersonModel;
import com.solrato.base.router.RouteBuilder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.IntentKeys;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.event.PageRefreshEventHolder;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.tracker.ImpressionTracker;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.PushNavigator;
import com.brimevex.mall.view.pop.SelectOtherLoginPop;
import com.brimevex.mall.wxapi.WXEntryActivity;
import com.brimevex.mall.router.Router2;
import com.report.PageInfo;
import com.report.Report;
import com.report.PageReportHelper;
import com.report.ReportFacade;
import com.report.PageReporter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvelia.base.LogHelper;
import com.youth.banner.MTBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
@Route(path = "/app_support/login")
@Report(keyParam = "wechat", opportunity = 0, pageName = "login")
public class LoginActivity extends BaseActivity {
    /**
     * Read from launchIntent after a successful login; -1 means launchIntent is started without
     * waiting for a result.
     */
    private int requestCode = -1;
    /**
     * Intent passed in under IntentKeys.loginBack and opened after a successful login; when it is
     * null, login only finishes this page.
     */
    private Intent launchIntent;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only gets broadcasts while this
     * page exists.
     */
    private MsgReceiver msgReceiver;
    @BindView(R.id.other_login)
    TextView other_login;
    @BindView(R.id.wechet_layout)
    ViewGroup wechet_layout;
    @BindView(R.id.user_agreement)
    TextView user_agreement;
    @BindView(R.id.login_banner)
    MTBanner banner;
    @BindView(R.id.indicator_layout)
    LinearLayout indicator_layout;
    @BindView(R.id.login_hint)
    TextView tv_login_hint;
    @BindView(R.id.login_btn_left)
    ImageView close_bt;
    @BindView(R.id.status_bar_view)
    View status_bar_view;
    /**
     * The "extra" intent value, passed on to phone login and to WXEntryActivity as the source
     * code.
     */
    private String extraData;
    /**
     * True when the referring page is named "launch". finishLogin then routes to /main/main, and
     * handleBack under forced login leads to exitApp instead of closing.
     */
    private boolean fromLaunch;

    /**
     * Looked up by id in setupViews; when its f() returns true, close and back call d() and stop
     * there.
     */
    private SelectOtherLoginPop loginPop;

    /**
     * Handles message 10013, which clickOtherLogin posts. Quick phone login opens only when config
     * "quickly_phone_login" holds a Boolean true under "android_is_open". Missing config, a
     * non-Boolean value or false all fall through to normal phone login.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 10013: {

                    Map<String, Object> quickPhoneLoginMap = ConfigManager.getInstance().getConfig("quickly_phone_login");
                    if (!CollectionUtils.isEmpty(quickPhoneLoginMap)) {
                        Object isOpen = quickPhoneLoginMap.get("android_is_open");
                        if (isOpen instanceof Boolean) {
                            if ((Boolean) isOpen) {
                                ActivityNavigator.openQuickLoginPhone(LoginActivity.this, LoginActivity.this);
                                // Leaves the switch so the normal phone-login page is not opened
                                // as well.
                                break;
                            }
                        }
                    }

                    ActivityNavigator.openLoginPhone(LoginActivity.this, extraData, "0", LoginActivity.this);
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before this page sets itself up, any login page already on the stack is closed with
        // isForce true, so it finishes directly without routing to the main page.
        Stack<Activity> activityStack = ActivityStack.getActivityStack();
        if (!CollectionUtils.isEmpty(activityStack)) {
            for (Activity activity : activityStack) {
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).finishLogin(true);
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_none);
        msgReceiver = new MsgReceiver();
        // Only broadcasts with this action reach MsgReceiver; it acts on what 10007.
        registerReceiver(msgReceiver, new IntentFilter("LoginActivity"));

        // Must come before setupViews, which reads the bound fields.
        ButterKnife.bind(this);

        setupViews();

        StatusBarUtils.setViewHeight(status_bar_view, StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setVisible(status_bar_view);

        // These extras are read after setupViews, so setupViews cannot rely on launchIntent or
        // extraData.
        launchIntent = getIntent().getParcelableExtra(IntentKeys.loginBack);
        extraData = getIntent().getStringExtra("extra");
        checkLaunchSource();
    }

    /**
     * Compares the referring page's name with "launch", ignoring case; a null PageInfo leaves
     * fromLaunch false.
     */
    private void checkLaunchSource() {
        PageInfo pageInfo = getRefPageInfo();
        if (pageInfo != null && "launch".equalsIgnoreCase(pageInfo.pageName)) {
            TimeTracker.getInstance().trackSilently("==> login check source:[" + pageInfo + "]");
            fromLaunch = true;
        }
    }

    private void setupViews() {
        loginPop = findViewById(R.id.clip_select_other_login_pop);
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        // The phone entry is hidden only when a functions object exists and mobile login is off; a
        // missing functions object leaves it visible.
        if (commonEntity.getFunctions() != null && !commonEntity.getFunctions().isMobile_login()) {
            other_login.setVisibility(View.GONE);
        } else {
            other_login.setVisibility(View.VISIBLE);
        }

        // Spans 2 to 10 cover 「用户服务协议」 with its brackets, and spans 11 to 17 cover 「隐私政策」, since
        // the end index is exclusive; the offsets must move if this text changes.
        SpannableString userProtocolStr = new SpannableString("同意「用户服务协议」和「隐私政策」并登录");
        userProtocolStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reports the click with the normalized URL, then opens the agreement page with
                // this activity as page reporter.
                String url = ServerUrls.getHelpUrl() + "page/user_agreement";
                ReportDataUtils.reportClick("login.protocol", "1", PageReportHelper.normalizeUri(url), LoginActivity.this, null, null);
                Router2.forUrl(url).withPageReporter((PageReporter)LoginActivity.this).navigate(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in opaque grey with no underline or shadow, replacing the default
                // link style.
                ds.setColor(0xff999999);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userProtocolStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same flow as the agreement span, but with the privacy-policy page and its own
                // report key.
                String url = ServerUrls.getHelpUrl() + "page/private_policy";
                ReportDataUtils.reportClick("login.privacy.policy", "1", PageReportHelper.normalizeUri(url), LoginActivity.this, null, null);
                Router2.forUrl(url).withPageReporter((PageReporter)LoginActivity.this).navigate(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff999999);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps. The transparent highlight hides
        // the tap highlight, and disabling long click stops text selection from taking over.
        user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        user_agreement.setLongClickable(false);
        user_agreement.setText(userProtocolStr);

        setupBanner();

        // A missing functions object or an empty hint hides the hint view.
        String loginhint = commonEntity.functions == null ? "" : commonEntity.functions.login_hint;
        if (!TextUtils.isEmpty(loginhint)) {
            tv_login_hint.setVisibility(View.VISIBLE);
            tv_login_hint.setText(loginhint);
        } else {
            tv_login_hint.setVisibility(View.GONE);
        }

        // Under forced login the close button is hidden, so back is the only way out.
        boolean loginForce = commonEntity.functions != null && commonEntity.functions.login_force;
        if (loginForce) {
            close_bt.setVisibility(View.GONE);
        } else {
            close_bt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the login image and the banner to screen width, with a height chosen by aspect ratio.
     */
    private void setupBanner() {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        // Example: 1080x2340 gives a ratio of about 2.17, which is above 1.3, so height = 1080*1.3
        // = 1404. 1080x1350 gives 1.25, so height = 1350*11/15 = 990.
        float ratio = (float) screenHeight / screenWidth;
        int[] imgArray = new int[]{R.drawable.ic_login_image};
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < imgArray.length; i++) {
            // Inflated without a parent, yet getLayoutParams is used right after; the layout's
            // root must give the image layout params.
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_login_image, null);
            ImageView image = rootView.findViewById(R.id.login_image);
            image.setImageResource(imgArray[i]);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = screenWidth;
            //3:4
            if (ratio > 1.3) {
                lp.height = (int) (screenWidth * 1.3);
            } else {
                lp.height = screenHeight * 11 / 15;
            }
            image.setLayoutParams(lp);
            viewList.add(rootView);
        }

        // The banner gets the same height as its images, so they fill it exactly.
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidth(this);
        if (ratio > 1.3) {
            lp.height = (int) (screenWidth * 1.3);
        } else {
            lp.height = screenHeight * 11 / 15;
        }
        banner.setLayoutParams(lp);
        banner.setBannerStyle(0);
        banner.setViewList(viewList);
    }

    @OnClick(R.id.login_btn_left)
    public void clickLoginClose(View view) {
        // Taps within 350 ms count as fast clicks and are ignored.
        if (ClickUtils.isFastClick(350L)) return;
        if (loginPop != null && loginPop.f()) {
            loginPop.d();
            return;
        }
        // The close report is sent only when the pop-up did not take the tap.
        ReportDataUtils.reportClick("close", "1", null, this, null, null);
        handleBack();
    }


    @OnClick(R.id.wechet_layout)
    public void clickWechtLogin(View this_view) {
        // A loading toast shows until onResume or the IM login clears it. WXEntryActivity gets
        // this page as page provider and extraData as source code, and its auth callback is
        // cleared before the request is sent.
        ReportDataUtils.reportClick("login.btn", "1", null, this, null, null);
        LoadingUtils.showToast(this, "微信登录中");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WXEntryActivity.setAuthCallback(null);
        WXEntryActivity.setPageProvider(this);
        WXEntryActivity.setSourceCode(extraData);
        // When sendReq returns false, an installed WeChat leads to an error log. Otherwise a toast
        // says WeChat is missing.
        if (!WechatUtils.wxApi.sendReq(req)) {
            if (WechatUtils.wxApi.isWXAppInstalled()) {
                LogHelper.logError(new Exception("weChat login fail"));
            } else {
                ToastUtils2.showShortToast("您的设备尚未安装微信");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the loading toast when this page comes back to the front, for example after
        // WeChat returns.
        LoadingUtils.dismissToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.other_login)
    public void clickOtherLogin(View this_view) {
        // Posts message 10013 rather than navigating directly; messageHandler picks quick or
        // normal phone login.
        messageHandler.sendEmptyMessage(10013);
        ReportDataUtils.reportClick("login.phone", "1", null, this, null, null);
    }

    /**
     * Builds a map with action and source, and adds member_id only when a login entity exists. The
     * map goes to InnoMain and ReportFacade. The page event and the login report are skipped
     * without an entity.
     */
    private void reportLoginInfo() {
        LoginAndRefreshTokenEntity commonEntity = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "login");
        map.put("source", "android");
        if (commonEntity != null) {
            map.put("member_id", commonEntity.getUid_h());
        }
        InnoMain.changeValueMap(map);
        if (commonEntity != null) {
            ReportFacade.reportPageEvent(commonEntity.getUid_h());
        }
        ReportFacade.reportLoginData(map);
        if (commonEntity != null) {
            ReportDataUtils.reportLogin(commonEntity.isN() ? "1" : "0");
        }
    }

    //登录回调
    class LoginIMCallback implements BrinotiaIMModel.IBuyerIMInfoCallback {

        /**
         * Re-enables the WeChat button. Success handling runs only for a non-null entity with code
         * 0, but the navigation after it runs whatever the code is.
         */
        @Override
        public void onSuccess(ImAccountEntity imAccountEntity) {
            wechet_layout.setEnabled(true);
            if (imAccountEntity != null && imAccountEntity.getCode() == 0) {
                // RESULT_OK is set only when the caller passed "main" as true.
                if (getIntent().getBooleanExtra("main", false)) setResult(RESULT_OK);
                // The alias from getA() is saved to preferences and also set as the push alias.
                SpUtils.putString("user_alias", imAccountEntity.getData().getA());
                PushNavigator.setPushAlias(MainApp.getContext(), imAccountEntity.getData().getA());
                reportLoginInfo();
                // Success goes out on three channels: EventBus, "event_my" with a PersonModel, and
                // "event_login_success" with 10001.
                EventBus.getDefault().post(new LoginEvents.LoginSuccessEvent());
                PersonModel personModel = new PersonModel();
                personModel.type = "event_login_success";
                EventCenter.getInstance().post("event_my", personModel);
                EventCenter.getInstance().post("event_login_success", Integer.valueOf(10001));

                // Collected goods and shop ids and user info are reloaded only when a profile
                // exists and the model reports logged in.
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    CollectModel.getInstance().getCollectGoodsIds(LoginActivity.this);
                    CollectModel.getInstance().getCollectShopIds(LoginActivity.this);
                    UserInfoModel.getInstance().loadUserInfo(LoginActivity.this, null);
                }
            }
            //绑定手机相关
            if (LoginAndRefreshTokenModel.getInstance().getIsNeedBind() == 101) {
                // When getIsNeedBind returns 101, launchIntent goes to the binding page instead of
                // being started here, and this page closes.
                BindMobileAfterLoginActivity.a(LoginActivity.this, launchIntent, PageReportHelper.toResMap(LoginActivity.this, null));
                finishLogin(false);
            } else {
                if (launchIntent != null) {
                    // A request code of -1, or none at all, starts launchIntent without expecting
                    // a result.
                    requestCode = launchIntent.getIntExtra(IntentKeys.requestCode, -1);
                    if (requestCode != -1) {
                        startActivityForResult(launchIntent, requestCode);
                    } else {
                        startActivity(launchIntent);
                    }
                    finishLogin(false);
                } else {
                    finishLogin(false);
                }
            }
            // Runs after navigation on every path, so the toast never outlives this callback.
            LoadingUtils.dismissToast();
        }

        @Override
        public void onFailed(int i, String s) {
            LoadingUtils.dismissToast();
            wechet_layout.setEnabled(true);
            if (LoginAndRefreshTokenModel.getInstance().getIsNeedBind() == 101) {
                BindMobileAfterLoginActivity.a(LoginActivity.this, launchIntent, PageReportHelper.toResMap(LoginActivity.this, null));
                finishLogin(false);
            } else {
                finishLogin(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate.
        super.onDestroy();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    /**
     * Posted before the two-press exit in handleBack, so other pages can refresh.
     */
    public void postLoginEvent() {
        EventBus.getDefault().post(new PageRefreshEventHolder.PageRefreshEvent());
    }

    /**
     * Acts only on what 10007; other values are ignored. key_params "wechat" starts the IM login,
     * and any other value closes the page.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) return;
            int what = data.getIntExtra("what", 0);
            switch (what) {
                case 10007: {
                    String loginType = data.getStringExtra("key_params");
                    if ("wechat".equals(loginType)) {
                        LoadingUtils.dismissToast();
                        LoadingUtils.showToast(LoginActivity.this, "微信登录中");
                        // Stores the incoming loginType on the token entity before the IM login
                        // starts.
                        LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().local_loginType = data.getStringExtra("loginType");
                        BrinotiaIMManager.getInstance().login(new LoginIMCallback(), PageReportHelper.toHeaders(LoginActivity.this));
                    } else {
                        finishLogin(false);
                    }
                }
                break;
            }

        }
    }

    /**
     * True for 2000 ms after the first exit press; a second press within that time finishes every
     * activity.
     */
    private boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here unless ClickUtils reports a fast click; other keys go to super.
        if (!ClickUtils.isFastClick(350L) && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pop-up takes back first. Otherwise the page closes unless it came from launch under
     * forced login; in that case pages are refreshed and exitApp runs.
     */
    private void handleBack() {
        if (loginPop != null && loginPop.f()) {
            loginPop.d();
            return;
        }
        TimeTracker.getInstance().trackSilently("==> login onBackPresee:[" + exitPending + "," + fromLaunch + "," + isLoginNotForced() + "]");

        if (!fromLaunch || isLoginNotForced()) {
            finishLogin(false);
        } else {
            postLoginEvent();
            exitApp();
        }
    }

    /**
     * isForce true finishes right away. Otherwise, when opened from launch, impressions are
     * flushed and /main/main opens, with "launch_schema" passed on if present. Pages not from
     * launch just finish.
     */
    private void finishLogin(boolean isForce) {
        TimeTracker.getInstance().trackSilently("==> login force finish:[" + isForce + "," + exitPending + "," + fromLaunch + "," + isLoginNotForced() + "]");
        if (isForce) {
            finish();
        } else {
            if (fromLaunch) {
                ImpressionTracker.getInstance().flush();

                String schema = getIntent().getStringExtra("launch_schema");
                Postcard postcard = RouteBuilder.getInstance().buildRoute("/main/main", this);
                if (!TextUtils.isEmpty(schema)) {
                    postcard = postcard.withString("launch_schema", schema);
                }

                if (postcard != null) {
                    // Finishing only in onArrival keeps this page until the main page has been
                    // reached.
                    postcard.navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        TimeTracker.getInstance().trackSilently("==> login finish:[" + exitPending + "," + fromLaunch + "," + isLoginNotForced() + "]");
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.push_bottom_out);
    }

    /**
     * True unless a functions config exists with login_force set.
     */
    private boolean isLoginNotForced() {
        boolean notForced = true;
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        CommonEntity.FunctionConf functionConf = commonEntity.getFunctions();
        if (functionConf != null && functionConf.login_force) {
            notForced = false;
        }
        return notForced;
    }

    /**
     * The first call shows a toast, sets exitPending and schedules its reset in 2000 ms. A call
     * within that time cancels the reset and finishes all activities. Example: presses at 0 s and
     * 1.5 s exit the app; presses at 0 s and 2.5 s show the toast twice.
     */
    private void exitApp() {
        TimeTracker.getInstance().trackSilently("==> login exitapp:[" + exitPending + "]");
        if (exitPending) {
            messageHandler.removeCallbacks(exitResetTask);
            ActivityStack.finishAll();
        } else {
            ToastUtils2.showCancellableToast(getString(R.string.exit_msg));
            exitPending = true;
            // Removing before posting keeps only one reset task pending.
            messageHandler.removeCallbacks(exitResetTask);
            messageHandler.postDelayed(exitResetTask, 2000);
        }
    }

    private Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * LoginSuccessEvent is posted on the default EventBus after a successful IM login.
     */
    public static class LoginEvents {
        public static class AuthEvent {
        }

        public static class LoginSuccessEvent {
        }
    }

}
