/*
 * Turns Retrofit callbacks into two abstract hooks, onSuccess and onFailure(String). A response
 * first passes a chain of null checks. A BaseResponse body is then accepted only when its code is
 * 0, while a body of any other type is accepted as is. Transport failures and rejected codes both
 * end in onFailure with a message.
 */
package com.brimevex.mall.http;

import android.text.TextUtils;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.TextFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {
  private static final int STATUS_PARAM_ERROR = 400000;
  private static final int STATUS_INTERNAL_ERROR = 500000;
  private static final int ERROR_CODE_401000 = 401000;
  private static final int ERROR_CODE_403001 = 403001;


  /**
   * Uses the server's message, and falls back to a string resource when the response is null or
   * its message is empty.
   */
  protected String getErrorMessage(BaseResponse baseResponse) {
    if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getMessage())) {
      return baseResponse.getMessage();
    }
    return TextFormatter.getStringRes(AppResources.StringRes2.online_error_fail);
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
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

    if (response.body() == null) {
      onFailure("MTCallback response body is null");
      return;
    }

    if (response.body() instanceof BaseResponse) {
      BaseResponse baseResponse = (BaseResponse) response.body();
      int status = baseResponse.getCode();
      // Server time is stored before the status is examined, so it is recorded even for responses
      // that end in onFailure.
      CommonModel.getInstance().setSvrTime(baseResponse.getTime());

      String message = getErrorMessage(baseResponse);

      if (status == STATUS_INTERNAL_ERROR || status == STATUS_PARAM_ERROR) {
        onFailure(message);
        return;
      }

      if (status == ERROR_CODE_403001) {
        onFailure(message);
        return;
      }

      if (status == ERROR_CODE_401000) {
        onFailure(message);
        return;
      }

      // Every nonzero code, including the four named constants above, reaches onFailure(message).
      // For example, code 0 calls onSuccess, while code 7 calls onFailure with the server message
      // or the fallback text.
      if (status == 0) {
        onSuccess(response.body());
      } else {
        onFailure(message);
      }

    } else {
      onSuccess(response.body());
    }
  }

  /**
   * onFailure
   *
   * @param call      the failed call
   * @param throwable the exception to log
   */
  @Override
  public void onFailure(Call<T> call, Throwable throwable) {
    String message;
    if (throwable != null) {
      throwable.printStackTrace();
      // getMessage may return null, so onFailure(String) can receive null here.
      message = throwable.getMessage();
    } else {
      message = "network error";
    }
    onFailure(message);
  }

  /**
   * notify result success
   *
   * @param body result body
   */
  public abstract void onSuccess(T body);

  /**
   * notify result failure
   *
   * @param message error message
   */
  public abstract void onFailure(String message);
}
