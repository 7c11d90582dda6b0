/*
 * Claims a one-time coin reward for having push enabled. For a logged-in user not yet marked as
 * reported, it signs a small JSON body with the package's access and secret keys and posts it to
 * the open-push reward endpoint. On a response carrying data, it marks the user as reported in
 * SpUtils. When coins were awarded, it also shows them in a toast and posts wallet-update and
 * MarkerG events. The per-user flag key comes from getNotifyKey, which both the check and the
 * write use.
 */
package com.brimevex.mall.utils;

import com.solrato.base.event.EventCenter;
import com.solrato.base.utils.SpUtils;
import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.api.RewardCoinsApi;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.security.AkSkSigner;
import com.brimevex.mall.utils.security.PackageKeyUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushRewardReporter {

    private RewardCoinsApi rewardApi;

    public PushRewardReporter() {
        rewardApi = RetrofitServiceFactory.createService(RewardCoinsApi.class);
    }

    public void uploadPushState(PageReporter pageReporter) {
        // Logged-out users and users already flagged send nothing. A failed or empty response
        // leaves the flag unset, so a later call tries again.
        boolean hasReported = isNotifyReported();
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin() ||
                hasReported) {
            return;
        }

        Map<String, Long> param = new HashMap<>();
        // Server time in milliseconds is divided by 1000 to give whole seconds; for example,
        // 12,345 ms becomes 12.
        param.put("time", TimeUtils.getServerTime() / 1000L);
        String paramStr = null;
        String authorization = null;
        try {
            paramStr = JsonUtils.toJson(param);
            // 用AK/SK对请求签名
            String ak = PackageKeyUtils.getKeyForPackage(MainApp.getContext().getPackageName(), PackageKeyUtils.getAccessKeyName());
            String sk = PackageKeyUtils.getKeyForPackage(MainApp.getContext().getPackageName(), PackageKeyUtils.getSecretKeyName());
            AkSkSigner signer = new AkSkSigner(ak, sk);
            // The signature covers the URL, method, UTF-8 body bytes and content type. The request
            // below therefore sends this same paramStr, so the signed bytes match the body. The
            // API base URL ends with "/", so the path is appended without a leading slash.
            authorization = signer.sign(new URL(ServerUrls.getApiUrl() + "v1/reward_coins/open_push"),
                    "POST", paramStr.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            authorization = null;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), paramStr);
        // Page-report headers from the given reporter travel with the wrapped signature.
        Map<String, String> headerMap = PageReportHelper.addHeaders(null, pageReporter);
        String accessKey = PackageKeyUtils.wrapSignature(authorization);
        rewardApi.openPushReward(headerMap, accessKey, requestBody).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleReward((RewardCoinsResponse) data);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            private void handleReward(RewardCoinsResponse response) {
                if (null != response && null != response.data) {
                    if (response.data.reward_coins > 0) {
                        // showLongToast draws the reward layout, so a value of 10 appears as "+
                        // 10" unless disableDefaultHint was set.
                        ToastUtils.showLongToast(response.data.reward_coins + "");
                        EventCenter.getInstance().post("event_update_wallet","");
                        EventBusHelper.post(new UbtEntityHolder.MarkerG());
                    }
                    // The flag is set whenever data is present, even when reward_coins is 0, so a
                    // zero-coin answer also ends further attempts.
                    SpUtils.putBoolean(getNotifyKey(), true);
                }
            }
        });
    }

    public static boolean isNotifyReported() {
        return SpUtils.getBoolean2(getNotifyKey(), false);
    }

    public static String getNotifyKey() {
        LoginAndRefreshTokenEntity loginEntity = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        // Without login data the key has no uid suffix, so every such case shares one flag.
        return null != loginEntity ? "key_current_user_notify_" + loginEntity.getUid_h() : "key_current_user_notify";
    }
}
