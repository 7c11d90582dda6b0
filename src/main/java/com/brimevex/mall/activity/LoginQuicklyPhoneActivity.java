/*
 * Runs the one-tap phone-number login built on the com.cmic.sso SDK, with SMS phone login and
 * WeChat as fallbacks. onCreate registers a broadcast receiver and then opens the SDK's auth page,
 * themed with a custom content view. The SDK token is exchanged through CmccAuthApi for a server
 * ticket, and the ticket is handed to LoginAndRefreshTokenModel to log in. On success the activity
 * broadcasts to several screens, including itself. Its own receiver then starts the IM login, and
 * ImLoginCallback finishes the setup and may route to a binding screen. Failures on the token,
 * ticket or login step go through onLoginFailed, which opens phone login; every exit path ends in
 * closeAuthPage.
 */
package com.brimevex.mall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.sso.sdk.a_2.AuthThemeConfig;
import com.cmic.sso.sdk.b.AuthnHelper;
import com.cmic.sso.sdk.b.LoginClickListener;
import com.cmic.sso.sdk.b.LoginPageInListener;
import com.cmic.sso.sdk.b.TokenListener;
import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.event.EventCenter;
import com.solrato.base.model.PersonModel;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.LoginTicketEntity;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.event.EventPublisher;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.PushNavigator;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.wxapi.WXEntryActivity;
import com.report.PageReportHelper;
import com.report.Report;
import com.report.ReportFacade;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvelia.base.LogHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * MsgReceiver compares incoming key_params with the same string given here as keyParam.
 */
@Report(pageName = "login", keyParam = "quickly_phone_login")
public class LoginQuicklyPhoneActivity extends BaseActivity {

    /**
     * Inner, non-static receiver so that it can call this activity's methods. It is registered in
     * onCreate for the action "LoginQuicklyPhoneActivity".
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // A missing "what" extra reads as 0, so only intents carrying 10007 do anything. Every
            // other intent is ignored.
            int what = intent.getIntExtra("what", 0);
            if (what == 10007) {
                // loginWithTicket sends getPageInfo().keyParam as key_params. A match starts the
                // IM login, whose result lands in ImLoginCallback; any other value just closes
                // this page.
                if ("quickly_phone_login".equals(intent.getStringExtra("key_params"))) {
                    BrinotiaIMManager.getInstance().login(new ImLoginCallback(), PageReportHelper.toHeaders(LoginQuicklyPhoneActivity.this));
                    // Stores the login type on the entity held by the LoginAndRefreshTokenModel
                    // singleton.
                    LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().local_loginType = intent.getStringExtra("loginType");//记录登录类型
                } else {
                    closeAuthPage();
                }
            }

        }
    }

    private final int defaultRequestCode = 11111;
    /**
     * Passed to requestToken and checked in onGetTokenComplete, so token results tagged with any
     * other request code are ignored.
     */
    private final int tokenRequestCode = 22222;
    private AuthnHelper authService;
    private TokenListener tokenListener;
    private MsgReceiver msgReceiver;
    AuthThemeConfig authPageConfig;

    /**
     * Lives in the inflated auth content view and stays null until initAuthViews runs. The show
     * and hide helpers check for that.
     */
    private ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_quickly_login);
        // The receiver is registered before startPhoneAuth, so the success broadcast from
        // loginWithTicket can reach this activity. onDestroy unregisters it.
        msgReceiver = new MsgReceiver();
        registerReceiver(msgReceiver, new IntentFilter("LoginQuicklyPhoneActivity"));
        startPhoneAuth();
    }

    private void startPhoneAuth() {
        AuthnHelper.a(true);
        authService = AuthnHelper.getInstance(LoginQuicklyPhoneActivity.this);
        // Only code 200087 sends the auth-page PV and the login_auth report; every other code is
        // ignored.
        authService.setLoginPageInListener(new LoginPageInListener() {
            @Override
            public void onLoginPageInComplete(String code, JSONObject json) {
                if ("200087".equals(code)) {
                    reportPV(2);//授权页PV
                    ReportDataUtils.builder().withPageContext(LoginQuicklyPhoneActivity.this).withAction("login_auth").code(code).send();
                }
            }
        });

        tokenListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject response) {
                // A null response is skipped entirely, and the auth page stays as it is.
                if (response != null) {
                    try {
                        Log.d("tokenlistener", "requestCode" + requestCode + "response" + response.toString());
                        // resultCode stays empty when the key is absent. For example, a response
                        // of {} matches neither known code and reaches the last branch, where
                        // onLoginFailed(false) runs and login_auth is reported with an empty code.
                        String resultCode = "";
                        if (response.has("resultCode")) {
                            resultCode = response.optString("resultCode");
                        }
                        if (requestCode == tokenRequestCode) {
                            // 200020 only finishes this activity; phone login is not opened.
                            if ("200020".equals(resultCode)) {
                                if (!isFinishing()) {
                                    finish();
                                }
                            } else if ("103000".equals(resultCode)) {
                                // With 103000 the token goes to the server exchange. If no token
                                // key is present, this branch does nothing further.
                                if (response.has("token")) {
                                    String token = response.optString("token");
                                    loginWithToken(token);
                                }
                            } else {
                                // Any other code opens phone login without the failure toast. The
                                // code is reported only when the response has no token.
                                onLoginFailed(false);
                                if (!response.has("token")) {
                                    ReportDataUtils.builder().withPageContext(LoginQuicklyPhoneActivity.this).withAction("login_auth").code(resultCode).send();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading the response takes the same fallback as an
                        // unknown code.
                        e.printStackTrace();
                        Log.e("tokenlistener", e.toString());
                        onLoginFailed(false);
                    }
                }
            }
        };

        // Inflated with no parent; initAuthViews wires its controls before the view goes into the
        // theme config as the auth content view.
        final View view = LayoutInflater.from(this).inflate(AppResources.layout.layout_quickly_phone_login, null);
        initAuthViews(view);
        // The login button is as wide as the screen, converted from px to dp by DisplayUtils, and
        // 42 high.
        authPageConfig = new AuthThemeConfig()
                .setAuthContentView(view)
                //纯色背景
                .setBackgroundColor(-14671840)
                //弹窗宽高
                .a(20)
                .c(142)
                //标题以及字体颜色 大小
                .setLoginButtonBackground("umcsdk_login_btn_bg")
                .setLoginButtonText("本机号码一键登录", 0xFFFFFFFF, 16)
                //授权页按钮
                .setLoginButtonOffset(208)
                .setLoginButtonSize(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(LoginQuicklyPhoneActivity.this)), 42)
                //复选框图片,选中图片尺寸
                .setCheckBoxSize(30, 30)
                .setCheckedImage("umcsdk_check_image")
                .setUncheckedImage("umcsdk_uncheck_image")
                .setCheckBoxImages("umcsdk_check_image", "umcsdk_uncheck_image", 14, 14)
                //一键登录点击事件
                .setLoginClickListener(new LoginClickListener() {
                    // In this listener, a shows the loading image and b reports the one-tap click.
                    @Override
                    public void a(Context context, JSONObject jsonObject) {
                        showLoadingIcon();
                    }
                    @Override
                    public void b(Context context, JSONObject jsonObject) {
                        ReportDataUtils.reportClick("login.quickly.phone","1","",LoginQuicklyPhoneActivity.this,null,null);
                    }
                })
                .setPrivacyText("勾选即代表同意$$《运营商条款》$$", "", "", "", "")
                //隐私框文字
                .setPrivacyTextStyle(12, 0xFFBBBBBB, 0xFF4BA8F6, true)
                .e(329);
        authPageConfig.c(0, 0).f(0xFFFFFFFF);
        // The theme is set before requestToken, whose result arrives in tokenListener tagged with
        // tokenRequestCode.
        authService.setAuthThemeConfig(authPageConfig.build());
        authService.requestToken("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", tokenListener, tokenRequestCode);
    }

    //移动返回的token换取本地票据校验
    private void loginWithToken(String token) {
        // Exchanges the SDK token for a server ticket. The body holds token and appid, and the
        // headers come from PageReportHelper for this page.
        CmccAuthApi methodsApi = RetrofitServiceFactory.createService(CmccAuthApi.class);
        Map<String, String> requestId = new HashMap<>();
        requestId.put("token", token);
        requestId.put("appid", "YOUR_CMCC_APP_ID");
        // The request runs on the io scheduler and delivers on the main thread, because the
        // handlers show toasts and finish the activity.
        methodsApi.requestCmccTicket(PageReportHelper.addHeaders(null, this), requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<LoginTicketEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<LoginTicketEntity> response) {
                handleResponse(response);
            }

            private void handleResponse(Response<LoginTicketEntity> response) {
                // Success needs code 0 and non-null data. A null response, a nonzero code or null
                // data each count as failure: the toast shows and phone login opens.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    //登录
                    loginWithTicket(response.getData().ticket);
                } else {//登录失败
                    onLoginFailed(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors take the same failure path as a bad response.
                onLoginFailed(true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // msgReceiver is null only if onCreate stopped before creating it, so the check keeps
        // unregisterReceiver from getting null.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    //用票据登录
    private void loginWithTicket(String ticket) {
        // Logs in with the ticket through the shared model; 5 and the empty strings are passed as
        // they stand. A failure shows the toast and falls back to phone login.
        LoginAndRefreshTokenModel.getInstance().login(this,
                new LoginAndRefreshTokenModel.ILoginCallback() {
                    @Override
                    public void onSuccess(LoginAndRefreshTokenEntity entity) {
                        // The three login-screen broadcasts all carry this same keyParam and
                        // loginType "quickly_phone".
                        String keyParam = getPageInfo().keyParam;
                        Intent intentLogin = new Intent("LoginActivity");
                        intentLogin.putExtra("what", 10007);
                        intentLogin.putExtra("key_params", keyParam);
                        intentLogin.putExtra("loginType", "quickly_phone");
                        sendBroadcast(intentLogin);

                        Intent intentPhone = new Intent("LoginPhoneActivity");
                        intentPhone.putExtra("what", 10007);
                        intentPhone.putExtra("key_params", keyParam);
                        intentPhone.putExtra("loginType", "quickly_phone");
                        sendBroadcast(intentPhone);


                        // This broadcast reaches this activity's own MsgReceiver, which continues
                        // the flow. Without it, the IM login and ImLoginCallback would not run.
                        Intent quickly = new Intent("LoginQuicklyPhoneActivity");
                        quickly.putExtra("what", 10007);
                        quickly.putExtra("key_params", keyParam);
                        quickly.putExtra("loginType", "quickly_phone");
                        sendBroadcast(quickly);

                        // The browser, dialog and home broadcasts carry only what=10007, with no
                        // key_params.
                        Intent browser = new Intent("BrowserActivity");
                        browser.putExtra("what", 10007);
                        sendBroadcast(browser);

                        Intent webViewDialog = new Intent("WebViewDialog");
                        webViewDialog.putExtra("what", 10007);
                        sendBroadcast(webViewDialog);

                        Intent home = new Intent("HomeH5Frgt");
                        home.putExtra("what", 10007);
                        sendBroadcast(home);

                        // After the broadcasts, a cart refresh event is posted and login.success
                        // is reported.
                        EventBus.getDefault().post(new EventPublisher.CartUpdateEvent());
                        ReportDataUtils.builder().withPageContext(LoginQuicklyPhoneActivity.this).withAction("login.success").send();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        onLoginFailed(true);
                    }
                }, ticket, "", 5, "");
    }

    private void showLoadingIcon() {
        // The loading image is absent until initAuthViews has run, so showing it is skipped until
        // then.
        if (loadingImage == null) {
            return;
        }
        ImageLoader.getInstance().displayResource(this, AppResources.mipmap.ic_bear, loadingImage);
        loadingImage.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIcon() {
        if (loadingImage == null) {
            return;
        }
        loadingImage.setVisibility(View.GONE);
    }

    private void initAuthViews(final View view) {
        // Looked up in the inflated auth view rather than through the activity's findViewById.
        loadingImage = (ImageView) view.findViewById(AppResources.id.loading_iv);
        ImageView imageView = (ImageView) view.findViewById(AppResources.id.im_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("close","1",null,LoginQuicklyPhoneActivity.this,null,null);
                closeAuthPage();
            }
        });
        TextView user_agreement = (TextView) view.findViewById(AppResources.id.user_agreement);
        // Span end indices are exclusive. Range 2 to 10 covers characters 2 through 9, the
        // user-agreement title with both corner brackets. Range 11 to 17 covers characters 11
        // through 16, the privacy title with its brackets. Any change to the text means both
        // ranges must be recomputed.
        SpannableString spannableString = new SpannableString("同意「用户服务协议」和「隐私政策」并登录");
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String url = ServerUrls.getHelpUrl() + "page/user_agreement";
                                        ReportDataUtils.reportClick("login.protocol","1",PageReportHelper.normalizeUri(url),LoginQuicklyPhoneActivity.this,null,null);
                                        Router2.forUrl(url).withPageReporter(LoginQuicklyPhoneActivity.this).navigateFrom(LoginQuicklyPhoneActivity.this);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        // Link text is drawn gray with no underline or shadow
                                        // instead of in the default link style.
                                        ds.setColor(0xff999999);
                                        ds.setUnderlineText(false);      //去掉下划线
                                        ds.clearShadowLayer();
                                    }
                                }
                , 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String url = ServerUrls.getHelpUrl() + "page/private_policy";
                                        ReportDataUtils.reportClick("login.privacy.policy","1",PageReportHelper.normalizeUri(url),LoginQuicklyPhoneActivity.this,null,null);
                                        Router2.forUrl(url).withPageReporter(LoginQuicklyPhoneActivity.this).navigateFrom(LoginQuicklyPhoneActivity.this);

                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        ds.setColor(0xff999999);
                                        ds.setUnderlineText(false);      //去掉下划线
                                        ds.clearShadowLayer();
                                    }
                                }
                , 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));                     //设置点击后的颜色为透明，否则会一直出现高亮
        // Without LinkMovementMethod the ClickableSpans receive no touches, so neither title would
        // open its page.
        user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Turns off long-click handling on the agreement text.
        user_agreement.setLongClickable(false);
        user_agreement.setText(spannableString);
        TextView change_number = (TextView) view.findViewById(AppResources.id.tv_switch_phone_num);
        change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("switch_phone_number","1","",LoginQuicklyPhoneActivity.this,null,null);
                // Switching number reuses the failure path with false: phone login opens without
                // the error toast, and the auth page closes.
                onLoginFailed(false);
            }
        });
        view.findViewById(AppResources.id.bt_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWeChatLogin();
            }
        });
    }

    private void startWeChatLogin() {
        ReportDataUtils.reportClick("login.btn","1",null,LoginQuicklyPhoneActivity.this,null,null);
        // snsapi_userinfo asks WeChat for user-info authorization. The state string is sent along
        // with the request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Clears any auth callback left on WXEntryActivity and sets this page as its page provider
        // before the request goes out.
        WXEntryActivity.setAuthCallback(null);
        WXEntryActivity.setPageProvider(LoginQuicklyPhoneActivity.this);
        // When sendReq returns false, a missing WeChat client gets a toast; an installed client
        // gets a logged error instead.
        if (!WechatUtils.wxApi.sendReq(req)) {
            if (!WechatUtils.wxApi.isWXAppInstalled()) {// 未安装微信客户端
                ToastUtils2.showShortToast("您的设备尚未安装微信");
            } else {
                // 微信授权登录失败
                LogHelper.logError(new Exception("weChat login fail"));
            }
        }
    }

    private void closeAuthPage() {
        hideLoadingIcon();
        // authService is null only before startPhoneAuth has run. The isFinishing check keeps
        // repeated closes from calling finish twice.
        if (authService != null) {
            authService.closeAuthPage();
        }
        if (!this.isFinishing()) {
            finish();
        }
    }

    /**
     * Retrofit interface for the ticket exchange. It posts the params map as the request body and
     * adds the given headers.
     */
    interface CmccAuthApi {

        @POST("/thirdpartyauth/cmcc/passport/auth")
        Observable<Response<LoginTicketEntity>> requestCmccTicket(@HeaderMap Map<String, String> headers, @Body Map<String, String> params);

    }

    /**
     * true adds the "switching to SMS login" toast and is used for server-side failures. Both true
     * and false open phone login and then close the auth page.
     */
    private void onLoginFailed(boolean isAuthFailed) {
        if (isAuthFailed) {
            ToastUtils2.showToast(this, "一键登录不成功，跳转至手机验证码登录方式", Toast.LENGTH_SHORT, false);
        }
        ActivityNavigator.toPhoneLogin(this, "", "0", this);
        closeAuthPage();
    }

    /**
     * Handles the IM login that MsgReceiver starts. On a good result it finishes login setup, then
     * routes by the bind status, and every branch closes this page.
     */
    class ImLoginCallback implements BrinotiaIMModel.IBuyerIMInfoCallback {
        @Override
        public void onSuccess(ImAccountEntity entity) {
            if (entity != null && entity.getCode() == 0) {
                Intent intent = getIntent();
                // RESULT_OK is set only when the starting intent carried main=true.
                boolean isMain = intent.getBooleanExtra("main", false);
                if (isMain) {
                    setResult(RESULT_OK);
                }
                // The same alias value is saved in prefs and registered as the push alias.
                SpUtils.putString("user_alias", entity.getData().getA());
                PushNavigator.setPushAlias(MainApp.getContext(), entity.getData().getA());
                reportLoginInfo();
                EventBus.getDefault().post(new LoginActivity.LoginEvents.LoginSuccessEvent());
                PersonModel model = new PersonModel();//发送event_my事件
                model.type = "event_login_success";
                EventCenter.getInstance().post("event_my", model);
                EventCenter.getInstance().post("event_login_success", 10001);
                // Collections and user info are reloaded only when a profile is already cached and
                // the model reports logged in.
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {//login success, load collection data
                    CollectModel.getInstance().getCollectGoodsIds(LoginQuicklyPhoneActivity.this);//get goods id set
                    CollectModel.getInstance().getCollectShopIds(LoginQuicklyPhoneActivity.this);//get shop id set
                    UserInfoModel.getInstance().loadUserInfo(LoginQuicklyPhoneActivity.this, null);//refresh user info
                }
            }
            // This check runs whether or not the IM result had code 0. Status 101 opens mobile
            // binding, status 100 opens WeChat binding, and anything else just closes.
            int status = LoginAndRefreshTokenModel.getInstance().getIsNeedBind();
            if (status == 101) {
                BindMobileAfterLoginActivity.start(LoginQuicklyPhoneActivity.this, null, PageReportHelper.toResMap(LoginQuicklyPhoneActivity.this,null));
                closeAuthPage();
            } else if (status == 100) {
                BindWeChatAfterLoginActivity.start(LoginQuicklyPhoneActivity.this, PageReportHelper.toResMap(LoginQuicklyPhoneActivity.this,null), null);
                closeAuthPage();
            } else {
                closeAuthPage();
            }
            // The loading toast is dismissed only after routing in the success path, but first
            // thing in onFailed.
            LoadingUtils.dismissToast();
        }

        @Override
        public void onFailed(int code, String message) {
            LoadingUtils.dismissToast();
            // An IM failure still runs the same bind-status routing. The code and message are not
            // used.
            int status = LoginAndRefreshTokenModel.getInstance().getIsNeedBind();
            if (status == 101) {
                BindMobileAfterLoginActivity.start(LoginQuicklyPhoneActivity.this, null, PageReportHelper.toResMap(LoginQuicklyPhoneActivity.this,null));
                closeAuthPage();
            } else if (status == 100) {
                BindWeChatAfterLoginActivity.start(LoginQuicklyPhoneActivity.this, PageReportHelper.toResMap(LoginQuicklyPhoneActivity.this, null), null);
                closeAuthPage();
            } else {
                closeAuthPage();
            }

        }
    }

    private void reportLoginInfo() {
        // Builds the login event for analytics: action and source are always present, and
        // member_id only when a login entity exists.
        LoginAndRefreshTokenEntity entity = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        HashMap<String, Object> map = new HashMap<>();
        String action = "login";
        map.put("action", action);
        map.put("source", "android");
        if (entity != null) {
            map.put("member_id", entity.getUid_h());
        }
        InnoMain.changeValueMap(map);
        // Without an entity, the page event and the login report that need its data are skipped,
        // but reportLoginData still sends action and source.
        if (entity != null)
            ReportFacade.reportPageEvent(entity.getUid_h());
        ReportFacade.reportLoginData(map);
        if (entity != null)
            ReportDataUtils.reportLogin(entity.isN() ? "1" : "0");
    }

}
