/*
 * Runs the sign-in screen that uses a phone number and an SMS code. Two text watchers enable the
 * send-code and login buttons once the number has 11 characters and a code is typed, and a
 * Timer-driven 60-second countdown locks the send-code button after a send. A successful login is
 * announced by broadcasts to several screens, including this one. Its own MsgReceiver catches that
 * broadcast and starts the IM login, and ImInfoCallback then stores the push alias, reports the
 * login, posts login events and closes the screen or redirects it according to the bind state. The
 * receiver, the send-code callback, the handler and the watchers all share the countdown fields,
 * and the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.brimevex.mall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.event.EventCenter;
import com.solrato.base.model.PersonModel;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.entity.CaptchePictureEntity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.entity.response.SendIdentifyingCodeResponse;
import com.brimevex.mall.event.EventPublisher;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CaptchePictureModel;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.SendIdentifyingCodeModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.PushNavigator;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.wxapi.WXEntryActivity;
import com.report.Report;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.report.ReportFacade;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvelia.base.LogHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The key_params extra sent after login comes from getPageInfo().keyParam, and the receiver starts
 * the IM login only when it equals "phone", which matches the keyParam given here.
 */
@Report(pageName = "login", keyParam = "phone", opportunity = 0)
public class LoginPhoneActivity extends BaseActivity {

    /**
     * These are ARGB colour ints. The text pair colours the login button and the code pair colours
     * the send-code label, and each pair is switched together with that view's setEnabled call so
     * the look follows the enabled state.
     */
    private int disabledTextColor = 0xFFFFA2B8;
    private int enabledTextColor = 0xffffffff;

    private int disabledCodeColor = 0xFFFF7B9A;
    private int enabledCodeColor = 0xFFFF0E48;

    @BindView(R2.id.status_bar_view)
    View status_bar_view;
    /**
     * Despite its name, this field holds the phone number, and its length of 11 gates both
     * buttons.
     */
    @BindView(R2.id.et_count)
    EditText mUserName;
    /**
     * Holds the SMS code that is sent as the first login argument.
     */
    @BindView(R2.id.et_password)
    EditText mVerificationCode;
    /**
     * This send-code label also displays the countdown text while a countdown runs.
     */
    @BindView(R2.id.forget_pwd_tv)
    TextView mGetVerificationCode;
    @BindView(R2.id.login_button)
    TextView mBtn;
    @BindView(R2.id.bt_clear_text)
    ImageView bt_clear_text;
    @BindView(R2.id.bt_clear_phone_text)
    ImageView bt_clear_phone_text;
    @BindView(R2.id.bt_wechat_login)
    LinearLayout bt_wechat_login;
    @BindView(R2.id.login_logo)
    ImageView login_logo;
    /**
     * Shows errors from sending the SMS and is hidden again after a successful send.
     */
    @BindView(R2.id.tv_error)
    TextView tv_error;
    @BindView(R2.id.user_agreement)
    TextView user_agreement;

    private MsgReceiver msgReceiver;

    /**
     * Listens for the "LoginPhoneActivity" action and branches on the int extra "what"; any other
     * value is ignored.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing "what" extra reads as 0, which matches neither case, so the broadcast is
            // dropped.
            int what = intent.getIntExtra("what", 0);
            switch (what) {
                case 10000:
                    // Starts the same 60-second countdown that a successful SMS send starts: a
                    // fresh Timer runs CountdownTask at once and then every 1000 ms.
                    countdownTimer = new Timer();
                    countdownSeconds = 60;
                    isCounting = true;
                    countdownTimer.schedule(new CountdownTask(), 0, 1000);
                    break;
                case 10007:
                    // When key_params is "phone", the IM login runs and ImInfoCallback later
                    // finishes the screen; for any other value the screen closes right away.
                    if ("phone".equals(intent.getStringExtra("key_params"))) {
                        BrinotiaIMManager.getInstance().login(new ImInfoCallback(), PageReportHelper.toHeaders(LoginPhoneActivity.this));
                        // Records the loginType extra, which is "phone" when sent by
                        // registerOnClick, on the shared login entity.
                        LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().local_loginType = intent.getStringExtra("loginType");
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.login_phone);
        msgReceiver = new MsgReceiver();
        // Registered for the whole life of the screen so that the login-success broadcast sent
        // from registerOnClick comes back here; onDestroy unregisters it.
        registerReceiver(msgReceiver, new IntentFilter("LoginPhoneActivity"));

        setEnterSwichLayout();
        // Binding must come before setupViews, which touches the bound views.
        ButterKnife.bind(this);
        setupViews();
        // This value is passed later to the login call and to WXEntryActivity as the source code.
        extra = getIntent().getStringExtra("extra");
        String hideWeChat = getIntent().getStringExtra("hideWeChat");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Setting the text fires phoneTextWatcher, so an 11-digit prefilled number enables the
        // send-code button at once.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mUserName.setText(phoneNumber);
        }

        // Only the exact value "1" hides the WeChat button.
        if (!TextUtils.isEmpty(hideWeChat) && "1".equals(hideWeChat)) {
            bt_wechat_login.setVisibility(View.GONE);
        }

        // Sizes the placeholder view to the status bar height so the layout starts below the bar.
        StatusBarUtils.setViewHeight(status_bar_view,
                StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setVisible(status_bar_view);
    }

    private String phoneNumber = "";

    /**
     * Both buttons start disabled and in their disabled colours, and the watchers turn them on as
     * input arrives.
     */
    protected void setupViews() {
        mUserName.addTextChangedListener(phoneTextWatcher);
        mVerificationCode.addTextChangedListener(codeTextWatcher);
        mGetVerificationCode.setEnabled(false);
        mBtn.setEnabled(false);
        mBtn.setTextColor(disabledTextColor);
        mGetVerificationCode.setTextColor(disabledCodeColor);

        if (!TextUtils.isEmpty(phoneNumber)) {
            mUserName.setText(phoneNumber);
        }

        // The text has two clickable ranges: [2,10) covers 「用户服务协议」 with its brackets, and [11,17)
        // covers 「隐私政策」. Any change to the wording means recomputing these offsets.
        SpannableString spanableInfo = new SpannableString("同意「用户服务协议」和「隐私政策」并登录");
        spanableInfo.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The click is reported with the normalized URL before the help page is opened
                // through Router2, with this screen as the page reporter.
                String userProtocolUrl = ServerUrls.getHelpUrl() + "page/user_agreement";
                ReportDataUtils.reportClick("login.protocol", "1", PageReportHelper.normalizeUri(userProtocolUrl), LoginPhoneActivity.this, null, null);
                Router2.forUrl(userProtocolUrl)
                        .withPageReporter((PageReporter) LoginPhoneActivity.this)
                        .navigate((Context) LoginPhoneActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link grey, with no underline or shadow, so it blends with the
                // surrounding text.
                ds.setColor(0xff999999);
                ds.setUnderlineText(false); //去掉下划线
                ds.clearShadowLayer();
            }
        }, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String userProtocolUrl = ServerUrls.getHelpUrl() + "page/private_policy";
                ReportDataUtils.reportClick("login.privacy.policy", "1", PageReportHelper.normalizeUri(userProtocolUrl), LoginPhoneActivity.this, null, null);
                Router2.forUrl(userProtocolUrl)
                        .withPageReporter((PageReporter) LoginPhoneActivity.this)
                        .navigate((Context) LoginPhoneActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff999999);
                ds.setUnderlineText(false); //去掉下划线
                ds.clearShadowLayer();
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The transparent highlight hides the press background on the links. LinkMovementMethod is
        // what makes the ClickableSpans respond to taps, and long click is turned off on the text.
        user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        user_agreement.setLongClickable(false);
        user_agreement.setText(spanableInfo);
    }

    /**
     * This handler is created with the activity on the main thread, so messages posted from the
     * Timer thread are handled where the views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == msg) {
                return;
            }
            // 2016032910 is the marker CountdownTask puts on its messages. Each tick decrements
            // first and then shows the value: the first tick shows 重新发送(59), the sixtieth shows
            // 重新发送(0), and updateCountdown then restores the label.
            if (msg.what == 2016032910) {
                countdownSeconds--;
                mGetVerificationCode.setText(String.format("重新发送(%s)", countdownSeconds));
                updateCountdown();
            }
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The clear button is shown only while the field has text.
            if (charSequence.length() < 1) {
                bt_clear_phone_text.setVisibility(View.INVISIBLE);
            } else {
                bt_clear_phone_text.setVisibility(View.VISIBLE);
            }

            // Fewer than 11 characters disables both buttons. With 11 or more, send-code is
            // enabled, and login is enabled only if a code is typed. While a countdown runs the
            // whole block is skipped, so the countdown label and both buttons keep their current
            // state.
            if (charSequence.length() < 11) {
                if (!isCounting) {
                    mGetVerificationCode.setTextColor(disabledCodeColor);
                    mGetVerificationCode.setEnabled(false);
                    mBtn.setEnabled(false);
                    mBtn.setTextColor(disabledTextColor);
                    mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
                }
            } else {
                if (!isCounting) {
                    mGetVerificationCode.setTextColor(enabledCodeColor);
                    mGetVerificationCode.setEnabled(true);
                    if (mVerificationCode.getText().length() > 0) {
                        mBtn.setEnabled(true);
                        mBtn.setTextColor(enabledTextColor);
                    } else {
                        mBtn.setEnabled(false);
                        mBtn.setTextColor(disabledTextColor);
                    }
                    mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Login is enabled only when the code is non-empty and the phone field has exactly 11
            // characters; clearing the code also hides its clear button.
            if (charSequence.length() < 1) {
                mBtn.setEnabled(false);
                mBtn.setTextColor(disabledTextColor);
                bt_clear_text.setVisibility(View.GONE);
            } else {
                bt_clear_text.setVisibility(View.VISIBLE);
                if (mUserName.getText().length() == 11) {
                    mBtn.setEnabled(true);
                    mBtn.setTextColor(enabledTextColor);
                } else {
                    mBtn.setEnabled(false);
                    mBtn.setTextColor(disabledTextColor);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * countdownTimer is replaced on each start. isCounting stops phoneTextWatcher from resetting
     * the label, and countdownSeconds is changed only by the handler on the main thread and by the
     * starts.
     */
    Timer countdownTimer = null;
    private boolean isCounting = false;
    private int countdownSeconds = 60;

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves the view work to the
     * handler.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = 2016032910;
            handler.sendMessage(msg);
        }
    }

    /**
     * Called after each tick and acts only when both views are bound.
     */
    private void updateCountdown() {

        if (null != mGetVerificationCode && null != mUserName) {
            // At zero, the timer is cancelled and isCounting cleared. The label is then restored,
            // and it is enabled only if the number still has at least 11 characters, the same rule
            // phoneTextWatcher uses.
            if (countdownSeconds <= 0) {
                if (null != countdownTimer) {
                    isCounting = false;
                    countdownTimer.cancel();
                }

                if (mUserName.getText().length() < 11) {
                    mGetVerificationCode.setTextColor(disabledCodeColor);
                    mGetVerificationCode.setEnabled(false);
                    mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
                } else {
                    mGetVerificationCode.setTextColor(enabledCodeColor);
                    mGetVerificationCode.setEnabled(true);
                    mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
                }
            } else {
                // Above zero the label stays disabled, so a second send cannot start during the
                // countdown.
                mGetVerificationCode.setTextColor(disabledCodeColor);
                mGetVerificationCode.setEnabled(false);
            }
        }
    }

    private String extra;

    @OnClick(R2.id.activity_login_phone_question)
    public void loginQuestion(View v) {
        ReportDataUtils.reportClick("login.phone.question", "1", null, this, null, null);
        Router2.forUrl(ServerUrls.getHelpUrl() + "page/login_question")
                .withPageReporter((PageReporter) this)
                .navigate((Context) this);
    }

    @OnClick(R2.id.bt_clear_text)
    public void clearVCode(View v) {
        mVerificationCode.getText().clear();
    }

    @OnClick(R2.id.bt_clear_phone_text)
    public void clearPhone(View v) {
        mUserName.getText().clear();
    }

    //验证码
    @OnClick(R2.id.forget_pwd_tv)
    public void getValidationCodeClick(View v) {
        ReportDataUtils.reportClick("send_verification_code", "1", null, this, null, null);
        // Sends the captcha content type and token cached in CaptchePictureModel. When none is
        // cached, an empty entity is used in its place.
        CaptchePictureEntity entity = CaptchePictureModel.getInstance().getCaptchePictureEntity();
        if (null == entity) {
            entity = new CaptchePictureEntity();
        }
        SendIdentifyingCodeModel.getInstance().laodDatas(this, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AppLogger.debug("shopapp", "发送短信验证码字符串：" + content);
                // An empty body ends the callback silently, and so does a null parse result below;
                // no error is shown in either case.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                SendIdentifyingCodeResponse response = JsonUtils.parseJson(content, SendIdentifyingCodeResponse.class);
                if (null != response) {
                    // Code 0 hides the error and starts the 60-second countdown. Code 400005 opens
                    // the picture-code screen for the typed number, and any other code shows the
                    // server message in tv_error.
                    if (response.getCode() == 0) {
                        //发送短信验证码成功
                        tv_error.setVisibility(View.INVISIBLE);

                        countdownTimer = new Timer();
                        isCounting = true;
                        countdownSeconds = 60;
                        countdownTimer.schedule(new CountdownTask(), 0, 1000);
                    } else if (response.getCode() == 400005) {
                        //需要图形验证验证
                        ActivityNavigator.openPictureCode(LoginPhoneActivity.this, mUserName.getText().toString(), false, 0);
                    } else {
                        showError(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A transport failure shows a fixed message in the same error view.
                showError("发送短信验证码失败");
            }
        }, entity.getContent_type(), mUserName.getText().toString(), entity.getToken());
    }

    private void showError(String error) {
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(error);
    }

    @OnClick(R2.id.login_button)
    public void registerOnClick(View v) {

        // These guards check only that the fields are not empty, not the 11-character rule the
        // watchers enforce.
        if (mUserName.length() <= 0) {
            ToastUtils2.showCancellableToast("手机号不能为空");
            return;
        }
        if (mVerificationCode.length() <= 0) {
            ToastUtils2.showCancellableToast("验证码不能为空");
            return;
        }
        ReportDataUtils.reportClick("login.phone", "1", null, this, null, null);

        // The loading toast is dismissed in both login callbacks.
        LoadingUtils.showToast(this, "加载中");

        // The arguments after the callback are the code, the phone number, the constant 1 and the
        // extra taken from the launching intent.
        LoginAndRefreshTokenModel.getInstance().login(this, new LoginAndRefreshTokenModel.ILoginCallback() {
            @Override
            public void onSuccess(LoginAndRefreshTokenEntity entity) {

                LoadingUtils.dismissToast();

                // Sends what=10007 to three login screens with key_params and loginType, and to
                // three other screens with what only. This screen's own MsgReceiver is among the
                // receivers and carries the flow on to the IM login.
                String keyParams = getPageInfo().keyParam;
                Intent intent = new Intent("LoginActivity");
                intent.putExtra("what", 10007);
                intent.putExtra("key_params", keyParams);
                intent.putExtra("loginType", "phone");
                sendBroadcast(intent);
                intent = new Intent("LoginPhoneActivity");
                intent.putExtra("what", 10007);
                intent.putExtra("key_params", keyParams);
                intent.putExtra("loginType", "phone");
                sendBroadcast(intent);
                intent = new Intent("LoginQuicklyPhoneActivity");
                intent.putExtra("what", 10007);
                intent.putExtra("key_params", keyParams);
                intent.putExtra("loginType", "phone");
                sendBroadcast(intent);

                intent = new Intent("BrowserActivity");
                intent.putExtra("what", 10007);
                sendBroadcast(intent);

                intent = new Intent("WebViewDialog");
                intent.putExtra("what", 10007);
                sendBroadcast(intent);


                intent = new Intent("HomeH5Frgt");
                intent.putExtra("what", 10007);
                sendBroadcast(intent);

                // Posted after the broadcasts so cart listeners refresh; the login-success report
                // follows.
                EventBus.getDefault().post(new EventPublisher.CartUpdateEvent());

                ReportDataUtils.builder()
                        .withPageContext(LoginPhoneActivity.this)
                        .withAction("login.success")
                        .send();
            }

            @Override
            public void onFail(Throwable throwable) {
                LoadingUtils.dismissToast();
                // With a null throwable the toast is dismissed and no dialog is shown. An empty
                // message falls back to 服务器错误.
                if (null != throwable) {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        showLoginFailDialog(throwable.getMessage());
                    } else {
                        showLoginFailDialog("服务器错误");
                    }
                }
            }
        }, mVerificationCode.getText().toString(), mUserName.getText().toString(), 1, extra);
    }

    private void showLoginFailDialog(String message) {
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is skipped then.
        if (isFinishing()) {
            return;
        }
        Dialog dialog = DialogUtils.createDialog(this, AppResources.LayoutRes2.dialog_login_fail);
        dialog.show();
        // The message view is looked up on the dialog after show() and filled with the failure
        // text.
        TextView tv_content = (TextView) dialog.findViewById(AppResources.IdRes2.tv_content);
        tv_content.setText(message);

    }

    @OnClick(R2.id.tv_back)
    public void backBt(View v) {
        hideSoftKeyBoard();
        ReportDataUtils.reportClick("close", "1", null, this, null, null);
        finish();
    }

    /**
     * 微信登录
     */
    @OnClick(R2.id.bt_wechat_login)
    public void weChatLogin(View v) {
        ReportDataUtils.reportClick("login.btn", "1", null, this, null, null);

        LoadingUtils.showToast(this, "微信登录中");

        // Requests the snsapi_userinfo scope; the state string is sent as it is.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // These static hooks on WXEntryActivity are set before sendReq so that the page provider
        // and source code are already in place when the reply arrives.
        WXEntryActivity.setAuthCallback(null);
        WXEntryActivity.setPageProvider(this);
        WXEntryActivity.setSourceCode(extra);
        // A false result from sendReq means the request was not sent. If WeChat is installed the
        // failure is logged; otherwise the user is told it is missing.
        if (!WechatUtils.wxApi.sendReq(req)) {
            if (WechatUtils.wxApi.isWXAppInstalled()) {
                LogHelper.logError(new Exception("weChat login fail"));
            } else {
                ToastUtils2.showShortToast("您的设备尚未安装微信");
            }
        }
    }

    /**
     * The null check, together with nulling the field, makes a second call do nothing.
     */
    private void cancelTimer() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            isCounting = false;
            countdownTimer = null;
        }
    }

    /**
     * Cancelling the timer stops further ticks being posted to the handler. The receiver
     * registered in onCreate is unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (null != msgReceiver) {
            unregisterReceiver(msgReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a login is already in place when the screen resumes, setExitSwichLayout is called.
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            setExitSwichLayout();
        }
    }

    /**
     * Receives the result of the IM login started by MsgReceiver. Both outcomes end the screen,
     * first routing to a bind screen when the login model's bind state asks for one.
     */
    class ImInfoCallback implements BrinotiaIMModel.IBuyerIMInfoCallback {

        @Override
        public void onSuccess(ImAccountEntity imAccountEntity) {
            // The post-login work runs only for a non-null result with code 0; any other result
            // still falls through to the bind-state routing below.
            if (imAccountEntity != null) {
                if (imAccountEntity.getCode() == 0) {
                    // -1 is Activity.RESULT_OK, and it is set only when the launcher passed
                    // main=true.
                    if (getIntent().getBooleanExtra("main", false)) {
                        setResult(-1);
                    }
                    //给用户登录的id
                    SpUtils.putString("user_alias", imAccountEntity.getData().getA());
                    //给推送设置别名
                    PushNavigator.setPushAlias(MainApp.getContext(), imAccountEntity.getData().getA());

                    reportLoginInfo();

                    // Login success is announced on two buses. EventBus receives
                    // LoginSuccessEvent, and EventCenter receives a PersonModel typed
                    // event_login_success on "event_my" plus the value 10001 on
                    // "event_login_success".
                    EventBus.getDefault().post(new LoginActivity.LoginEvents.LoginSuccessEvent());

                    PersonModel personModel = new PersonModel();
                    personModel.type = "event_login_success";
                    EventCenter.getInstance().post("event_my", personModel);
                    EventCenter.getInstance().post("event_login_success", 10001);

                    // Collections and the profile are reloaded only when a profile is already
                    // cached and the login flag is set.
                    if (null != UserInfoModel.getInstance().getUserProfile() && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                        CollectModel.getInstance().getCollectGoodsIds(LoginPhoneActivity.this);
                        CollectModel.getInstance().getCollectShopIds(LoginPhoneActivity.this);

                        UserInfoModel.getInstance().loadUserInfo(LoginPhoneActivity.this, null);
                    }
                }
            }

            // State 101 opens BindMobileAfterLoginActivity and state 100 opens
            // BindWeChatAfterLoginActivity; every value ends with finish().
            int state = LoginAndRefreshTokenModel.getInstance().getIsNeedBind();

            if (state == 101) {
                BindMobileAfterLoginActivity.start(LoginPhoneActivity.this, null, PageReportHelper.toResMap(LoginPhoneActivity.this, null));
                finish();
            } else if (state == 100) {
                BindWeChatAfterLoginActivity.start(LoginPhoneActivity.this, PageReportHelper.toResMap(LoginPhoneActivity.this, null), null);
                finish();
            } else {
                finish();
            }

            // finish() does not return early from this method, so the toast is still dismissed
            // after it.
            LoadingUtils.dismissToast();

        }

        @Override
        public void onFailed(int code, String error) {
            // An IM failure runs the same routing as success, and no error is shown to the user.
            LoadingUtils.dismissToast();

            int state = LoginAndRefreshTokenModel.getInstance().getIsNeedBind();

            if (state == 101) {
                BindMobileAfterLoginActivity.start(LoginPhoneActivity.this, null, PageReportHelper.toResMap(LoginPhoneActivity.this, null));
                finish();
            } else if (state == 100) {
                BindWeChatAfterLoginActivity.start(LoginPhoneActivity.this, PageReportHelper.toResMap(LoginPhoneActivity.this, null), null);
                finish();
            } else {
                finish();
            }
        }

    }

    /**
     * Builds one map with action "login" and source "android", plus member_id from getUid_h() when
     * the login entity exists.
     */
    private void reportLoginInfo() {
        LoginAndRefreshTokenEntity loginEntity = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "login");
        params.put("source", "android");
        if (loginEntity != null) {
            params.put("member_id", loginEntity.getUid_h());
        }
        // The same map goes to the value-map call and to reportLoginData, so member_id is missing
        // from both when there is no entity.
        InnoMain.changeValueMap(params);
        if (loginEntity != null) {
            ReportFacade.reportPageEvent(loginEntity.getUid_h());
        }
        ReportFacade.reportLoginData(params);
        if (loginEntity != null) {
            // A true isN reports "1" and a false one reports "0".
            boolean isNewUser = loginEntity.isN();
            ReportDataUtils.reportLogin(isNewUser ? "1" : "0");   //登录事件上报
        }
    }
}
