/*
 * Posts a signed open_push request once per signed-in user and shows any coins the server grants.
 * The call is skipped when nobody is logged in or a per-user SharedPrefs flag is set. On a
 * positive reward it toasts the amount, posts event_update_wallet on RxBus and sets that flag, so
 * later calls return early.
 */
package com.brimevex.mall.util;

import com.solrato.base.rx.RxBus;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.api.AssetCoinApi;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.util.sign.AppKeys;
import com.brimevex.mall.util.sign.RequestSigner;

import java.net.URL;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RewardCoinNotifier {

    /**
     * Built once per RewardCoinNotifier instance, when the instance is created.
     */
    private AssetCoinApi rewardService = ServiceCreator.createService(AssetCoinApi.class);

    public void reportOpenPushReward() {
        boolean rewarded = SharedPrefs.getBoolean(getNotifyKey(), false);
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin() || rewarded) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Long division truncates, so a server time of 12999 becomes 12.
        params.put("time", DateUtil.getServerTime() / 1000L);
        String signature = null;
        String json = null;
        try {
            json = JsonUtils.toJson(params);
            // Both keys are decoded with the package name. The signature covers the open_push URL
            // on the resolved API host, POST, the UTF-8 JSON bytes and application/json, which the
            // request body below also uses.
            String accessKey = AppKeys.decodeKey(MainApp.getContext().getPackageName(), AppKeys.accessKey());
            String secretKey = AppKeys.decodeKey(MainApp.getContext().getPackageName(), AppKeys.secretKey());
            RequestSigner s = new RequestSigner(accessKey, secretKey);
            signature = s.sign(new URL(HostConfig.resolveApiUrl() + "v1/reward_coins/open_push"), "POST", json.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded signature travels as a separate argument beside the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        rewardService.reportOpenPushReward(AppKeys.encode(signature), body).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                RewardCoinsResponse response = (RewardCoinsResponse) data;
                handleReward(response);
            }

            // The flag is set only when reward_coins is above zero, so a null response or a zero
            // reward lets the next call report again.
            public void handleReward(RewardCoinsResponse response) {
                if (response != null && response.data != null) {
                    if (response.data.reward_coins > 0) {
                        RewardToast.showLongToast(response.data.reward_coins + "");
                        RxBus.getInstance().post("event_update_wallet", "");
                        SharedPrefs.putBoolean(RewardCoinNotifier.this.getNotifyKey(), true);
                    }
                }
            }

            // A failure leaves the flag unset, so a later call sends the report again.
            @Override
            public void onFailure(String msg) {
                // ignore
            }
        });
    }

    /**
     * Builds a per-user flag key; a uid_h of "u7" gives key_current_user_notify_u7. Without a
     * login entity, all such users share the unsuffixed key.
     */
    public String getNotifyKey() {
        LoginAndRefreshTokenEntity loginAndRefreshTokenEntity = LoginAndRefreshTokenModel.getInstance()
                .getLoginAndRefreshTokenEntity();
        if (loginAndRefreshTokenEntity != null) {
            return "key_current_user_notify_" + loginAndRefreshTokenEntity.getUid_h();
        }
        return "key_current_user_notify";
    }
}
