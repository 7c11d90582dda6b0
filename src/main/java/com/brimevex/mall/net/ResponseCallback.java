/*
 * Adapts Retrofit's two-method Callback into onSuccess(T) and onFailure(String), and every reply
 * or network error ends in exactly one of those two calls. A reply is first screened for missing
 * pieces. A BaseResponse2 body is then sorted by its code, where 0 means success. Any other
 * non-null body goes straight to onSuccess. A 401000 code also asks LoginAndRefreshTokenModel to
 * refresh the token before failing, and error text comes from getErrorMessage, which falls back to
 * a string resource.
 */
package com.brimevex.mall.net;

import android.text.TextUtils;

import com.solrato.base.model.BaseResponse2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {
    /**
     * Codes are compared with BaseResponse2.getCode(); all four lead to onFailure, and only 401000
     * adds a side effect.
     */
    private static final int STATUS_PARAM_ERROR = 400000;
    private static final int STATUS_INTERNAL_ERROR = 500000;

    //token 过期码
    private static final int ERROR_CODE_401000 = 401000;
    private static final int ERROR_CODE_403001 = 403001;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Each check stops at the first missing link, so the later chained calls never dereference
        // null; the failure text names which link was missing.
        if (response == null) {
            onFailure("MTCallback response model is null");
            return;
        }

        if (response.raw() == null) {
            onFailure("MTCallback response.raw() is null");
            return;
        }

        if (response.raw().request() == null) {
            onFailure("MTCallback response.raw().request() is null");
            return;
        }

        if (response.raw().request().url() == null) {
            onFailure("MTCallback response.raw().request().url() is null");
            return;
        }

        if (response.body() != null) {
            //区分接口是否需要标准化
            if (response.body() instanceof BaseResponse2) {
                BaseResponse2 baseModel = (BaseResponse2) response.body();

                int code = baseModel.getCode();
                // Server time and elapsed realtime are recorded for every BaseResponse2 body that
                // carries a time, error codes included.
                CommonModel.getInstance().setSvrTime(baseModel.getTime());

                String message = getErrorMessage(baseModel);
                //参数错误和服务端内部错误
                if (code == STATUS_INTERNAL_ERROR || code == STATUS_PARAM_ERROR) {
                    onFailure(message);
                }
                else if (code == ERROR_CODE_403001) {
                    onFailure(message);
                }
                //token过期
                else if (code == ERROR_CODE_401000) {
                    // The token refresh is requested before onFailure runs. For example, code
                    // 401000 with an empty message leads to updateToken(true) and then onFailure
                    // with the online_error_fail string.
                    LoginAndRefreshTokenModel.getInstance().updateToken(true);
                    onFailure(message);
                }
                //成功返回
                else if (code == 0) {
                    onSuccess(response.body());
                }
                //其他错误
                else {
                    onFailure(message);
                }
            }
            //其他情况，直接返回数据
            else {
                // Bodies of other types, such as a plain String, carry no code, so any non-null
                // body counts as success.
                onSuccess(response.body());
            }

        } else {
            // Retrofit gives a null body for non-2xx replies, so HTTP error statuses end here with
            // this fixed text.
            onFailure("MTCallback response body is null");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // This path covers network and conversion errors. The stack trace is printed, and the
        // throwable's message is forwarded; Throwable allows that message to be null.
        if (t != null) {
            t.printStackTrace();
            onFailure(t.getMessage());
        } else {
            onFailure("network error");
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String error);

    /**
     * Prefers the server's message. A null model, or a null or empty message, falls back to the
     * online_error_fail resource, and subclasses can override this method to change the text.
     */
    protected String getErrorMessage(BaseResponse2 baseModel) {
        String message = null;
        if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) {
            message = baseModel.getMessage();
        } else {
            message = TextFormatter.getStringRes(AppResources.StringIds.online_error_fail);
        }
        return message;
    }
}
