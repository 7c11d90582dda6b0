/*
 * Keeps the signed-in user's token record in memory and in shared preferences, obtains it through
 * a login request and renews it through a refresh-token request. The record is read from
 * preferences once, when the lazily built singleton is constructed. Login and refresh replies
 * merge their fields into that record and save it through setLoginAndRefreshTokenEntity, then
 * store a server-time stamp that tokenNeedUpdate compares with expires_in. Refresh requests are
 * coalesced: callbacks queue while one request is in flight, guarded by tokenUpdating and the
 * object's monitor, and the reply drains them. getNewestToken lets a background thread wait for
 * that flag to clear.
 */
package com.brimevex.mall.model;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.brinotia.im.BrinotiaIMModel;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.response.LoginAndRefreshTokenResponse;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.UserSessionHelper;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportFacade;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public class LoginAndRefreshTokenModel {

    public static LoginAndRefreshTokenModel instance;

    /**
     * Preference key holding the JSON form of the token record; initFromFile reads it and
     * refreshToken blanks it before each request.
     */
    private static final String LOGIN_AND_REFRESH_TOKEN = "login_and_refresh_token";

    /**
     * Preference key for the server time of the last successful login or refresh; tokenNeedUpdate
     * measures expiry from it.
     */
    private static final String LOGIN_AND_REFRESH_TIMESTAMP = "login_and_refresh_timestamp";

    private static final String tag = "LoginAndRefreshTokenModel";


    /**
     * True while a refresh request is in flight; it is set and cleared under the monitor, and
     * volatile so the spin loop in getNewestToken on another thread sees the reset.
     */
    private volatile boolean tokenUpdating = false;


    /**
     * The holder class is initialised on the first call, so the JVM builds exactly one instance
     * lazily and thread-safely without explicit locking.
     */
    public static LoginAndRefreshTokenModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginAndRefreshTokenModel INSTANCE = new LoginAndRefreshTokenModel();
    }

    /**
     * Null when nothing was saved or the saved JSON did not parse; login may also mutate it in
     * place before saving it again.
     */
    private LoginAndRefreshTokenEntity loginAndRefreshTokenEntity;

    /**
     * token请求响应回调队列
     */
    private Queue<RefreshTokenCallback> tokenUpdateRsps = new ArrayDeque<>();

    /**
     * Reads shared preferences, so the first getInstance call needs MainApp's preferences to be
     * available.
     */
    private LoginAndRefreshTokenModel() {
        loginAndRefreshTokenEntity = initFromFile();
    }

    /**
     * A reply counts as success only with code 0 and data whose uid_h and token are non-empty;
     * every other path ends in onFail, with an empty message when the body is empty or does not
     * parse, and only non-zero codes and network errors are reported.
     */
    public void login(PageReporter pageReporter, final ILoginCallback loginCallback, String wx_code, String register_token, int register_seq_no, String mt_device_id) {
        Map<String, String> header = PageReportHelper.addHeaders(null, pageReporter);
        OkHttpProxy.postString()
                .setHeaders(header)
                .setUrl(AppConstants.ApiEndpoints.loginUrl)
                .setBody(RequestParams.buildLoginBody(wx_code, register_token, register_seq_no, mt_device_id))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            LoginAndRefreshTokenResponse loginAndRefreshTokenResponse = JsonUtils.parseJson(response, LoginAndRefreshTokenResponse.class);
                            if (null != loginAndRefreshTokenResponse) {
                                if (loginAndRefreshTokenResponse.getCode() == 0
                                        && null != loginAndRefreshTokenResponse.getData()
                                        && !TextUtils.isEmpty(loginAndRefreshTokenResponse.getData().getUid_h())
                                        && !TextUtils.isEmpty(loginAndRefreshTokenResponse.getData().getToken())) {
                                    LoginAndRefreshTokenEntity loginServerInfo = loginAndRefreshTokenResponse.getData();
                                    LoginAndRefreshTokenEntity loginAndRefreshTokenEntity = getLoginAndRefreshTokenEntity();
                                    // With no current record the server's object is stored as it
                                    // is; otherwise its fields are copied onto the existing record
                                    // so that fields the reply does not carry survive.
                                    if (null == loginAndRefreshTokenEntity) {
                                        setLoginAndRefreshTokenEntity(loginServerInfo);
                                    } else {
                                        // A non-positive expires_in keeps the old value, e.g. 7200
                                        // stays 7200 when the reply sends 0, because 0 would make
                                        // tokenNeedUpdate report expiry at once.
                                        if (loginServerInfo.getExpires_in() > 0) {
                                            loginAndRefreshTokenEntity.setExpires_in(loginServerInfo.getExpires_in());
                                        }

                                        loginAndRefreshTokenEntity.setN(loginServerInfo.isN());
                                        loginAndRefreshTokenEntity.setRefresh_token(loginServerInfo.getRefresh_token());
                                        loginAndRefreshTokenEntity.setReward_coins(loginServerInfo.getReward_coins());
                                        loginAndRefreshTokenEntity.setToken(loginServerInfo.getToken());
                                        loginAndRefreshTokenEntity.setUid_h(loginServerInfo.getUid_h());
                                        loginAndRefreshTokenEntity.need_bind_account = loginServerInfo.need_bind_account;
                                        setLoginAndRefreshTokenEntity(loginAndRefreshTokenEntity);
                                    }
                                    // Stamped after the record is stored, so expiry is counted
                                    // from this login.
                                    LoginAndRefreshTokenModel.this.updateTimeStamp();


                                    int reward_coins = loginServerInfo.getReward_coins();
                                    // The toast shows only the bare number, and only for a
                                    // positive count.
                                    if (reward_coins > 0) {
                                        ToastUtils.showLongToast(reward_coins + "");
                                    }

                                    if (loginCallback != null) {
                                        loginCallback.onSuccess(loginServerInfo);
                                    }
                                } else {
                                    if (loginCallback != null) {
                                        loginCallback.onFail(new Throwable(loginAndRefreshTokenResponse.getMessage()));
                                    }
                                    ReportDataUtils.reportWxLoginFail("登录接口调用失败：code:" + loginAndRefreshTokenResponse.getCode() + " msg:" + loginAndRefreshTokenResponse.getMessage());
                                }
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onFail(new Throwable(""));
                                }
                            }
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onFail(new Throwable(""));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ReportDataUtils.reportWxLoginFail("登录接口调用失败：e:" + e.getMessage());
                        if (loginCallback != null) {
                            loginCallback.onFail(e);
                        }
                    }
                });
    }

    /**
     * True when a saved record has either a token or a refresh token, so a refresh can still
     * succeed even without an access token; false with no record.
     */
    public boolean checkIsForceLogin() {

        if (loginAndRefreshTokenEntity == null){
            return false;
        }

        String token = loginAndRefreshTokenEntity.getToken();
        String refreshToken = loginAndRefreshTokenEntity.getRefresh_token();
        TimeTracker.getInstance().trackSilently("splash check login :[" + !TextUtils.isEmpty(token) + "," + !TextUtils.isEmpty(refreshToken) + "]");
        return !TextUtils.isEmpty(token) || !TextUtils.isEmpty(refreshToken);
    }

    /**
     * A record holding only a refresh token does not count as logged in here.
     */
    public boolean getIsLogin() {
        return loginAndRefreshTokenEntity != null && !TextUtils.isEmpty(loginAndRefreshTokenEntity.getToken());
    }

    /**
     * Returns 0 when never stored, so tokenNeedUpdate treats the whole server time as elapsed and
     * reports expiry.
     */
    private long getTimeStamp() {
        return MainApp.getSharePrefer().getLong(LOGIN_AND_REFRESH_TIMESTAMP, 0);
    }

    public void updateTimeStamp() {
        MainApp.getSharePrefer().edit().putLong(LOGIN_AND_REFRESH_TIMESTAMP, TimeUtils.getServerTime()).apply();
    }

    /**
     * Saves synchronously with commit; if that returns false, a background thread retries up to
     * four times (i from 0 to 3), stopping at the first success, and its outcome is discarded.
     */
    public void setLoginAndRefreshTokenEntity(LoginAndRefreshTokenEntity loginAndRefreshTokenEntity) {
        this.loginAndRefreshTokenEntity = loginAndRefreshTokenEntity;
        // The crash reporter's user id is set only for a non-null record.
        if (loginAndRefreshTokenEntity != null) {
            CrashReport.setUserId(loginAndRefreshTokenEntity.getUid_h());
        }
        final String json = JsonUtils.toJson(loginAndRefreshTokenEntity);
        AppLogger.debug(tag, "保存登录和刷新Token");
        if (!MainApp.getSharePrefer().edit().putString(LOGIN_AND_REFRESH_TOKEN, json).commit()) {
            //try to save again
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    for (int i = 0; i <= 3; i++) {
                        isSuccess = MainApp.getSharePrefer().edit().remove(LOGIN_AND_REFRESH_TOKEN).putString(LOGIN_AND_REFRESH_TOKEN, json).commit();
                        if (isSuccess) {
                            break;
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * The empty default means nothing was saved, which yields null; a parse error is caught and
     * also yields null, and a page event is reported only when parsing succeeds.
     */
    private LoginAndRefreshTokenEntity initFromFile() {
        LoginAndRefreshTokenEntity model = null;

        // Because refreshToken blanks this key before each request, a process that ends
        // mid-refresh starts again with no record.
        String token = MainApp.getSharePrefer().getString(LOGIN_AND_REFRESH_TOKEN, "");

        if (!TextUtils.isEmpty(token)) {
            try {
                model = JsonUtils.parseJsonSafely(token, LoginAndRefreshTokenEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (null != model) {
                ReportFacade.reportPageEvent(model.getUid_h());
            }
        }
        return model;
    }

    public LoginAndRefreshTokenEntity getLoginAndRefreshTokenEntity() {
        return loginAndRefreshTokenEntity;
    }


    /**
     * Returns "" instead of null when there is no record.
     */
    public String getToken() {
        if (null != loginAndRefreshTokenEntity) {
            return loginAndRefreshTokenEntity.getToken();
        } else {
            return "";
        }
    }

    public String getUid_h() {
        return loginAndRefreshTokenEntity != null ? loginAndRefreshTokenEntity.getUid_h() : "";
    }

    /**
     * 0 when there is no record.
     */
    public int getIsNeedBind(){
        return loginAndRefreshTokenEntity != null ? loginAndRefreshTokenEntity.need_bind_account : 0;
    }

    private String getRefreshToken() {
        if (null != loginAndRefreshTokenEntity) {
            return loginAndRefreshTokenEntity.getRefresh_token();
        } else {
            return "";
        }
    }

    /**
     * Stale when the elapsed time since the stamp is at least expires_in times 1000; e.g. stamp
     * 1,000,000 and expires_in 7200 become stale once server time reaches 8,200,000.
     */
    public boolean tokenNeedUpdate() {
        if (loginAndRefreshTokenEntity == null) {
            return true;
        }

        Long timeStamp = getTimeStamp();

        Long current = Long.valueOf(TimeUtils.getServerTime());
        if (current - timeStamp >= loginAndRefreshTokenEntity.getExpires_in() * 1000) {
            return true;
        }

        return false;
    }

    /**
     * Receives the outcome of login; onSuccess gets the server's object even when its fields were
     * merged into an existing record.
     */
    public interface ILoginCallback {
        void onSuccess(LoginAndRefreshTokenEntity loginInfo);

        void onFail(Throwable e);
    }

    /**
     * Each queued callback is polled once, so it gets exactly one of these calls: onSuccess after
     * code 0 with data, callLogin after code 403001, and onFailure otherwise.
     */
    public interface RefreshTokenCallback {
        void onSuccess(LoginAndRefreshTokenEntity token);

        void onFailure();

        void callLogin();
    }

    /**
     * With no refresh token, callLogin is called directly and no request is made. A null callback,
     * as updateToken passes, starts a request without queuing anything. While a request is in
     * flight, a new callback is only queued.
     */
    public synchronized void refreshToken(RefreshTokenCallback refreshTokenCallback) {
        final String refreshToken = getRefreshToken();

        AppLogger.debug(tag, "loadRefreshTokenData --------->>>>> hasRefreshToken:" + !TextUtils.isEmpty(refreshToken) + " tokenUpdating:" + tokenUpdating);

        if (TextUtils.isEmpty(refreshToken)) {//没有登录,所有请求需要进行登录
            if (refreshTokenCallback != null) {
                refreshTokenCallback.callLogin();
            }
            return;
        }

        if (refreshTokenCallback != null) {
            AppLogger.debug(tag, "loadRefreshTokenData  -->iHttpResponse 加入队列");
            tokenUpdateRsps.offer(refreshTokenCallback);
        }

        if (tokenUpdating) {
            return;
        }

        tokenUpdating = true;

        AppLogger.debug(tag, "loadRefreshTokenData  -->开始请求");

        // Blanks only the saved copy; the in-memory record stays, and the success path saves it
        // again, so after a failure the preference stays empty until the next save.
        MainApp.getSharePrefer().edit().putString(LOGIN_AND_REFRESH_TOKEN, "").commit();

        OkHttpProxy.postString()
                .setUrl(AppConstants.ApiEndpoints.refreshTokenUrl)
                .setHeaders("not_waiting_token", "true")
                .setBody(RequestParams.refreshTokenBody(refreshToken))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {

                        AppLogger.debug(tag, "loadRefreshTokenData  -->请求成功");

                        if (!TextUtils.isEmpty(response)) {
                            // Despite its name this is the response wrapper, not the token record.
                            LoginAndRefreshTokenResponse loginAndRefreshTokenEntity = JsonUtils.parseJson(response, LoginAndRefreshTokenResponse.class);
                            if (loginAndRefreshTokenEntity != null) {
                                // Code 0 with data and code 403001 drain the queue here; callbacks
                                // still queued afterwards receive onFailure.
                                if (loginAndRefreshTokenEntity.getCode() == 0) {
                                    //更新刷新token的时间戳
                                    LoginAndRefreshTokenModel.this.getInstance().updateTimeStamp();
                                    //存有data
                                    if (loginAndRefreshTokenEntity.getData() != null) {
                                        // Copies only expires_in, refresh token, token and uid_h
                                        // onto the current record or a new one; fields such as
                                        // need_bind_account keep their earlier values.
                                        LoginAndRefreshTokenEntity oldToken = LoginAndRefreshTokenModel.this.getInstance().getLoginAndRefreshTokenEntity();
                                        if (oldToken == null) {
                                            oldToken = new LoginAndRefreshTokenEntity();
                                        }

                                        LoginAndRefreshTokenEntity token = loginAndRefreshTokenEntity.getData();
                                        oldToken.setExpires_in(token.getExpires_in());
                                        oldToken.setRefresh_token(token.getRefresh_token());
                                        oldToken.setToken(token.getToken());
                                        oldToken.setUid_h(token.getUid_h());
                                        LoginAndRefreshTokenModel.this.getInstance().setLoginAndRefreshTokenEntity(oldToken);

                                        // Drained under the same monitor that refreshToken holds,
                                        // so no callback can be queued halfway through the drain.
                                        synchronized (LoginAndRefreshTokenModel.this) {
                                            RefreshTokenCallback refreshTokenCallback;
                                            while ((refreshTokenCallback = tokenUpdateRsps.poll()) != null) {
                                                refreshTokenCallback.onSuccess(oldToken);
                                            }
                                        }

                                        // Runs only after a successful refresh that returned data.
                                        refreshIMToken();
                                    }
                                } else if (loginAndRefreshTokenEntity.getCode() == 403001) {//如果刷新Token失败,则去空Token

                                    // Code 403001 logs the user out and sends every queued caller
                                    // to login rather than to failure.
                                    UserSessionHelper.logout2();

                                    synchronized (LoginAndRefreshTokenModel.this) {
                                        RefreshTokenCallback refreshTokenCallback;
                                        while ((refreshTokenCallback = tokenUpdateRsps.poll()) != null) {
                                            refreshTokenCallback.callLogin();
                                        }
                                    }
                                }
                            }
                        }
                        // Catches every path that did not drain the queue: an empty or unparsable
                        // body, another code, code 0 without data, or callbacks queued after an
                        // earlier drain. Clearing the flag inside the lock means a concurrent
                        // refreshToken either queues before this drain and gets onFailure, or sees
                        // the flag false and starts a new request.
                        synchronized (LoginAndRefreshTokenModel.this) {
                            RefreshTokenCallback pendingCallback;
                            while ((pendingCallback = tokenUpdateRsps.poll()) != null) {
                                pendingCallback.onFailure();
                            }
                            tokenUpdating = false;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                        AppLogger.debug(tag, "loadRefreshTokenData  -->请求失败 " + e);

                        // A network error fails every queued caller and clears the flag so the
                        // next refreshToken sends a new request.
                        synchronized (LoginAndRefreshTokenModel.this) {
                            RefreshTokenCallback refreshTokenCallback;
                            while ((refreshTokenCallback = tokenUpdateRsps.poll()) != null) {
                                refreshTokenCallback.onFailure();
                            }
                            tokenUpdating = false;
                        }
                    }
                });
    }

    private void refreshIMToken() {
        BrinotiaIMModel.getInstance().getMyIMInfo(null, null);
    }

    /**
     * The main thread never waits. A background thread busy-waits without sleeping while a refresh
     * runs, for at most 10,000 ms, then returns whatever token is held then, which may still be
     * the old or an empty one after a timeout or a failed refresh.
     */
    public String getNewestToken() {

        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();

        if (!isMainThread && tokenUpdating) {
            long startTime = System.currentTimeMillis();

            AppLogger.debug(tag, "getNewestToken  token 正在刷新，等待token刷新结束 " + startTime);
            while (tokenUpdating) {
                long delt = System.currentTimeMillis() - startTime;
                if (delt >= 10000) {
                    AppLogger.debug(tag, "getNewestToken  time out");
                    Log.d("getNewestToken", "getNewestToken: time out");
                    break;
                }
            }

            AppLogger.debug(tag, "getNewestToken  token 正在刷新，token刷新结束 " + startTime);

            return getToken();
        } else {
            return getToken();
        }
    }

    /**
     * force skips the expiry check. The null callback means this caller is not told the result,
     * though callbacks other callers already queued are still drained; nothing happens when no
     * refresh token is stored. The nested synchronized call is allowed because Java monitors are
     * reentrant.
     */
    public synchronized void updateToken(boolean force) {

        AppLogger.debug(tag, "updateToken  force:" + force);

        if (force || tokenNeedUpdate()) {
            refreshToken(null);
        }
    }
}
