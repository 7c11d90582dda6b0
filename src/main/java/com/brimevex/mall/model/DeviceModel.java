/*
 * Registers and reports device identity to the server. correct and getDeviceId build a JSON body
 * and sign it with an AK/SK signer whose keys are resolved from the package name. They send the
 * signature in the Authorization header, then parse an XDeviceResponse in which only code 0 counts
 * as success. upDeviceSource and bindDeviceUser go through the Retrofit ApiService instead and
 * turn failure strings into exceptions for the ResultCallback. Both can return before sending, and
 * then the listener is not called.
 */
package com.brimevex.mall.model;

import android.text.TextUtils;

import com.brimevex.mall.api.ApiService;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.XDeviceResponse;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DeviceInfoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.sign.AkSkSigner;
import com.brimevex.mall.utils.sign.PackageKeyUtils;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel {

    /**
     * Relative path used for the request and, appended to ServerUrls.getApiUrl(), for the signed
     * URL.
     */
    private static final String CORRECT = "v1/device/id/correct";

    public static DeviceModel instance;

    private DeviceModel() {
    }

    public static DeviceModel getInstance() {
        if (instance == null) {
            instance = new DeviceModel();
        }
        return instance;
    }

    public void correct(final ResultCallback<String> listener, String mtDevice) {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", mtDevice);
        // This JSON string is both signed and sent as the body; the signature covers its UTF-8
        // bytes, so the body must not change after signing.
        String json = JsonUtils.toJson(params);
        String sign = null;
        try {
            // Each key is resolved against the package name before the signer is built.
            String accessKey = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), PackageKeyUtils.getAccessKey());
            String secretKey = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), PackageKeyUtils.getSecretKey());
            AkSkSigner signer = new AkSkSigner(accessKey, secretKey);
            sign = signer.sign(new URL(ServerUrls.getApiUrl() + CORRECT), "POST", json.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The signature goes in the Authorization header after an mt prefix.
        OkHttpProxy.postString().setUrl(CORRECT).setBody(json).setTag(MainApp.getContext()).setHeaders("Authorization", "mt " + sign).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                if (listener != null) {
                    try {
                        XDeviceResponse model = JsonUtils.parseJsonSafely(s, XDeviceResponse.class);
                        // Code 0 passes on only data.x_device; any other code turns the server
                        // message into an exception, and a parse error also ends in onFailure.
                        if (model.getCode() == 0) {
                            listener.onSuccess(0, model.data.x_device);
                        } else {
                            listener.onFailure(new Exception(model.getMessage()));
                        }
                    } catch (Exception e) {
                        listener.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null) listener.onFailure(throwable);
            }
        });

    }

    public void getDeviceId(final ResultCallback<XDeviceResponse.Data> listener, String deviceId, String chl) {

        Map<String, String> jsonObj = new HashMap<>();
        jsonObj.put("device_id", deviceId);
        jsonObj.put("imei", DeviceInfoUtils.getDeviceId());
        jsonObj.put("mac", DeviceInfoUtils.getWlanMacAddress());
        jsonObj.put("model", DeviceInfoUtils.getModel());
        jsonObj.put("source", chl);
        jsonObj.put("vendor", DeviceInfoUtils.getBrand());
        // androidid is added only when it is non-empty, so the server may receive the body without
        // that key.
        String androidId = DeviceInfoUtils.getAndroidId(MainApp.getContext());
        //如果androidid不为空则上报
        if (!TextUtils.isEmpty(androidId)) {
            jsonObj.put("androidid", androidId);
        }

        String sign = null;
        String objectJson = JsonUtils.toJson(jsonObj);
        try {
            String accessKey = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), PackageKeyUtils.getAccessKey());
            String secretKey = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), PackageKeyUtils.getSecretKey());
            AkSkSigner signer = new AkSkSigner(accessKey, secretKey);
            // The signed URL joins the API base with deviceIdUrl, while the request itself is
            // given deviceIdUrl alone.
            sign = signer.sign(new URL(ServerUrls.getApiUrl() + AppConstants.ApiEndpoints.deviceIdUrl), "POST", objectJson.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpProxy.postString().setUrl(AppConstants.ApiEndpoints.deviceIdUrl).setBody(objectJson).setTag(MainApp.getContext()).setHeaders("Authorization", "mt " + sign).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                AppLogger.debug("用户返回数据：" + s);
                if (listener != null) {
                    try {
                        XDeviceResponse model = JsonUtils.parseJsonSafely(s, XDeviceResponse.class);
                        if (model.getCode() == 0) {
                            // Unlike correct, the whole data object is passed on.
                            listener.onSuccess(0, model.data);
                        } else {
                            listener.onFailure(new Exception(model.getMessage()));
                        }
                    } catch (Exception e) {
                        listener.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null) listener.onFailure(throwable);
            }
        });
    }

    /**
     * 上报设备新增接口
     */
    public void upDeviceSource(final ResultCallback<BaseResponse> listener, String source) {
        String deviceId2 = DeviceIdHelper.getInstance().getDeviceId2();
        // An empty source or device id returns without calling the listener, so callers waiting on
        // the callback get none.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(deviceId2)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is a JSON object with the single key source; a JSONException while building it
        // is only printed.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        RetrofitServiceFactory.createService(ApiService.class).uploadDeviceSource(deviceId2, requestBody).enqueue(new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                AppLogger.debug("upDeviceSource 上报新增设备成功");
                if (listener != null) {
                    listener.onSuccess(0, response);
                }
            }

            @Override
            public void onFailure(String s) {
                AppLogger.debug("upDeviceSource 上报新增设备失败" + s);
                if (listener != null) {
                    // The failure string is wrapped in an Exception to fit ResultCallback.
                    listener.onFailure(new Exception(s));
                }
            }
        });
    }

    public void bindDeviceUser(final ResultCallback<BaseResponse> listener) {
        // Runs only for a logged-in user; otherwise the listener is not called.
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) return;

        // Sends an empty body with the JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "");
        RetrofitServiceFactory.createService(ApiService.class).uploadDeviceUsers(requestBody).enqueue(new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                if (listener != null) {
                    listener.onSuccess(0, response);
                }
            }

            @Override
            public void onFailure(String s) {
                if (listener != null) {
                    listener.onFailure(new Exception(s));
                }
            }
        });
    }
}
