/*
 * Posts an account binding to the server for a logged-in user and reports the reward response to a
 * typed callback. The call is skipped when no user profile is loaded or when the login model
 * reports the user as logged out.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.BindEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

public class SNSModel {
    public static SNSModel instance;

    public static SNSModel getInstance() {
        if (instance == null) {
            instance = new SNSModel();
        }
        return instance;
    }

    public void loadData(final ResultCallback<RewardCoinsResponse> iHttpResponse, BindEntity bindEntity) {
        // In that case nothing is sent and the callback is never invoked, so a caller waiting on
        // it gets no answer.
        if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            return;
        }

        OkHttpProxy.postString()
                .setUrl(ApiEndpoints.usersBindUrl)
                .setBody(JsonUtils.toJson(bindEntity))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {

                        AppLogger.debug("loadData 返回数据：" + data);
                        if (iHttpResponse != null) {
                            try {
                                RewardCoinsResponse res = JsonUtils.parseJsonSafely(data, RewardCoinsResponse.class);
                                // Unlike the other models here, the code given to the callback is
                                // the one read from the parsed body, not the HTTP status. If
                                // parsing throws or yields null, the exception, including the
                                // NullPointerException from res.getCode(), goes to onFailure
                                // instead.
                                iHttpResponse.onSuccess(res.getCode(), res);
                            } catch (Exception e) {
                                iHttpResponse.onFailure(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }
}
