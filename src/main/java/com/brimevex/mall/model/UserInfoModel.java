/*
 * Sends the current user's account requests through OkHttpProxy and hands each parsed answer to a
 * ResultCallback. It keeps one UserProfile cached, both in a static field and as JSON in the app's
 * shared preferences. The three profile fetches store a code 0 profile through setUserProfile
 * before calling back, and getUserProfile reads that cache lazily, first from the field, then from
 * the stored JSON, then returning an empty UserProfile. The profile-field updates each post a
 * one-key JSON map and share onSuccessBaseResponse. Avatar upload takes two calls in order:
 * tokenAvatar fetches a form, then uploadImage posts those form fields plus the image file to the
 * given host.
 */
package com.brimevex.mall.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.request.PhoneParamEntity;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.MissionsUserResponse;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.entity.response.TokenAvatarEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel {

    /**
     * Shared-preferences key under which setUserProfile writes the profile JSON and getUserProfile
     * reads it back; an empty string stored here means no profile.
     */
    public static final String USER_PROFILE = "user_profile";

    /**
     * Static, so every caller of the singleton reads and writes the same cached profile. The
     * response callbacks below replace it only with a code 0 profile, through setUserProfile.
     */
    private static UserProfile userProfile;

    /**
     * Returns the one instance, which the JVM creates when SingletonHolder is first initialised,
     * so no locking is needed here.
     */
    public static UserInfoModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UserInfoModel() {
    }

    private static final class SingletonHolder {
        private static final UserInfoModel INSTANCE = new UserInfoModel();
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(PageReporter tracker, final ResultCallback<UserProfile> iHttpResponse) {
        // Every request here carries the page-report headers built from tracker and is tagged with
        // the application context.
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, tracker))
                .setUrl(AppConstants.ApiEndpoints.USERS_PROFILE_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("用户返回数据：" + s);
                        // An empty body reaches neither onSuccess nor onFailure, so the caller
                        // hears nothing.
                        if (!TextUtils.isEmpty(s)) {
                            UserProfile profile = JsonUtils.parseJson(s, UserProfile.class);
                            // Code 0 is cached and reported. Any other code except 401000 shows
                            // the server message as a toast without calling back. Code 401000,
                            // like a null parse result, is silent: no toast and no callback.
                            if (profile != null && profile.getCode() == 0) {
                                setUserProfile(profile);
                                if (iHttpResponse != null) {
                                    iHttpResponse.onSuccess(statusCode, profile);
                                }
                            } else if (profile != null && profile.getCode() != 401000) {
                                ToastUtils2.showToast(profile.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }


    /**
     * 获取我的信息
     */
    public void getME(PageReporter tracker, ResultCallback<UserProfile> iHttpResponse) {
        // Unlike loadUserInfo, a null callback here skips parsing entirely, so the cache is not
        // refreshed, and errors use a long toast.
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, tracker))
                .setUrl(AppConstants.ApiEndpoints.USERS_ME_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("用户返回数据：" + s);
                        // Both a callback and a non-empty body are needed before anything is
                        // parsed or cached.
                        if (iHttpResponse != null && !TextUtils.isEmpty(s)) {
                            UserProfile profile = JsonUtils.parseJson(s, UserProfile.class);
                            if (profile != null && profile.getCode() == 0) {
                                setUserProfile(profile);
                                iHttpResponse.onSuccess(statusCode, profile);
                            } else if (profile != null && profile.getCode() != 401000) {
                                ToastUtils2.showLongToast(profile.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /** Same as {@link #getME(PageReporter, ResultCallback)} with the arguments the other way round. */
    public void getME(ResultCallback<UserProfile> iHttpResponse, PageReporter tracker) {
        // Only swaps the argument order before delegating.
        getME(tracker, iHttpResponse);
    }

    /**
     * 拉取并保存用户信息
     */
    public void getUserProfile(PageReporter tracker, final ResultCallback<UserProfile> iHttpResponse) {
        // Reads the profile from LOGIN_PHONE_URL. A non-zero code shows no toast and makes no
        // callback, and a null callback means nothing is cached.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, tracker)).setUrl(AppConstants.ApiEndpoints.LOGIN_PHONE_URL).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        if (iHttpResponse != null && !TextUtils.isEmpty(s)) {
                            UserProfile profile = JsonUtils.parseJson(s, UserProfile.class);
                            if (profile != null && profile.getCode() == 0) {
                                setUserProfile(profile);
                                iHttpResponse.onSuccess(statusCode, profile);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });

    }

    /**
     * 修改用户生日
     */
    public void updateBirthday(PageReporter tracker, final ResultCallback<BaseResponse> iHttpResponse, final String birthday) {
        // The body is a one-key JSON object holding birthday exactly as passed in; no format check
        // is made here.
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("birthday", birthday);
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, tracker)).setBody(JsonUtils.toJson(hashMap)).setUrl(AppConstants.ApiEndpoints.PROFILE_BIRTHDAY_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        // All five field updates share this helper, so they behave alike on empty
                        // bodies and null callbacks.
                        onSuccessBaseResponse(iHttpResponse, statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 更新用户性别
     */
    public void updateGender(PageReporter tracker, final ResultCallback<BaseResponse> iHttpResponse, int gender) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        // The int is serialized as a JSON number, not as a string.
        hashMap.put("gender", gender);
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, tracker)).setBody(JsonUtils.toJson(hashMap)).setUrl(AppConstants.ApiEndpoints.PROFILE_GENDER_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        onSuccessBaseResponse(iHttpResponse, statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 更新用户昵称
     */
    public void updateNickName(PageReporter tracker, final ResultCallback<BaseResponse> iHttpResponse, String nikcName) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        // The parameter value goes under the "nickname" key of the JSON body.
        hashMap.put("nickname", nikcName);
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, tracker)).setBody(JsonUtils.toJson(hashMap)).setUrl(AppConstants.ApiEndpoints.PROFILE_NICKNAME_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        onSuccessBaseResponse(iHttpResponse, statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 更新用户签名
     */
    public void updateSignature(PageReporter tracker, final ResultCallback<BaseResponse> iHttpResponse, String signature) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("signature", signature);
        // The signature text is sent as given, inside a JSON object with the single key
        // "signature".
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, tracker)).setBody(JsonUtils.toJson(hashMap)).setUrl(AppConstants.ApiEndpoints.PROFILE_SIGNATURE_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        onSuccessBaseResponse(iHttpResponse, statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });

    }

    /**
     * 更新用户地址
     */
    public void updateLocation(PageReporter tracker, final ResultCallback<BaseResponse> iHttpResponse, int provinceId, int cityId, int districtId) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        // country_id is always 1 here, while the other three ids come from the arguments, so the
        // body always has four keys.
        hashMap.put("country_id", 1);
        hashMap.put("province_id", provinceId);
        hashMap.put("city_id", cityId);
        hashMap.put("district_id", districtId);
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, tracker)).setBody(JsonUtils.toJson(hashMap)).setUrl(AppConstants.ApiEndpoints.PROFILE_LOCATION_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        onSuccessBaseResponse(iHttpResponse, statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * request success and then parse the reponse to {@link BaseResponse}
     *
     * @param iHttpResponse callback
     * @param statusCode    status code
     * @param json          json
     */
    private void onSuccessBaseResponse(ResultCallback<BaseResponse> iHttpResponse, int statusCode, String json) {
        // With a null callback or an empty body nothing is reported at all. Otherwise the parsed
        // value goes straight through with the answer's code.
        if (iHttpResponse != null && !TextUtils.isEmpty(json)) {
            // Whatever parseJson returns is passed on unchecked. statusCode is the value
            // OkCallback gave to onSuccess, and any server-side code stays inside baseResponse for
            // the caller to read.
            BaseResponse baseResponse = JsonUtils.parseJson(json, BaseResponse.class);
            iHttpResponse.onSuccess(statusCode, baseResponse);
        }
    }

    /**
     * 获取上传头像的令牌
     */
    public void tokenAvatar(PageReporter tracker, final ResultCallback<TokenAvatarEntity> iHttpResponse) {
        // Unlike the other calls, the URL is the literal relative path "upload_token/avatar". The
        // body is parsed only when a callback exists, and it is passed on with the status code
        // whatever the server's own code says.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, tracker)).setUrl("upload_token/avatar").setTag(MainApp.getContext()).enqueue(new OkCallback<String>
                (new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String s) {
                if (iHttpResponse != null) {
                    TokenAvatarEntity tokenAvatarEntity = JsonUtils.parseJson(s, TokenAvatarEntity.class);
                    iHttpResponse.onSuccess(statusCode, tokenAvatarEntity);
                    AppLogger.debug(s);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (iHttpResponse != null) {
                    iHttpResponse.onFailure(throwable);
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(PageReporter tracker, final ResultCallback<TokenAvatarEntity> iHttpResponse, String host,
                            TokenAvatarEntity tokenAvatarEntity, File file) {
        Request request;
        // The upload is built by hand as a multipart form and sent with OkHttp directly, bypassing
        // the OkHttpProxy builders the other calls use.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType mediaType = MediaType.parse("image/jpeg");
        // The part is always typed image/jpeg, whatever the file really holds.
        RequestBody fileBody = RequestBody.create(mediaType, file);

        // tokenAvatarEntity and its data are dereferenced without checks, so this call needs a
        // token answer from tokenAvatar that has data.
        TokenAvatarEntity.DataBean dataBean = tokenAvatarEntity.getData();
        // Gson turns the token's form object into a JsonObject so its fields can be sent without
        // knowing their names. With Gson's default settings, null fields are left out of the tree
        // and so send no part.
        JsonObject jsonObject = new Gson().toJsonTree(dataBean.getForm()).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Each form value must be a JSON primitive; a nested object makes getAsString throw
            // before any request is sent.
            multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().getAsString());
        }
        // The file part, named "file" with the filename "ava.jpg", is added after all the token
        // fields.
        multipartBodyBuilder.addFormDataPart("file", "ava.jpg", fileBody);
        Map<String, String> hashMap = PageReportHelper.addHeaders(null, tracker);
        // The page-report headers are converted to OkHttp Headers because this request does not go
        // through the OkHttpProxy header setter.
        Headers headers = Headers.of(hashMap);
        request = new Request.Builder().url("https://" + host).post(multipartBodyBuilder.build()).headers(headers).build();
        // A transport failure is printed and passed to the callback's onFailure on the main thread.
        OkHttpProxy.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                if (iHttpResponse != null) {
                    LoadingUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpResponse.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it, and the result is only logged,
                // never parsed.
                AppLogger.debug(response.body().string());
                if (iHttpResponse != null) {
                    // Any HTTP code, including error codes, arrives through onSuccess with a null
                    // value. This runs on OkHttp's callback thread, because unlike onFailure
                    // nothing here posts to LoadingUtils.runOnUiThread.
                    iHttpResponse.onSuccess(response.code(), null);
                }
            }
        });
    }

    @Deprecated
    public void setUserProfile(UserProfile userProfile) {
        // The field is static, so this change is seen by every caller of the singleton.
        this.userProfile = userProfile;
        if (userProfile == null) {
            // null is stored as an empty string, which getUserProfile treats as "no profile".
            // apply() writes in the background, but the static field is already updated for
            // readers in this process.
            MainApp.getSharePrefer().edit().putString(USER_PROFILE, "").apply();
        } else {
            String s = JsonUtils.toJson(userProfile);
            AppLogger.debug("用户保存数据：" + s);
            MainApp.getSharePrefer().edit().putString(USER_PROFILE, s).apply();
        }
    }

    public UserProfile getUserProfile() {
        // Preferences are read only while the static field is null, so after one successful parse
        // later calls use the field alone.
        if (userProfile == null) {
            String json = MainApp.getSharePrefer().getString(USER_PROFILE, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A JsonSyntaxException is printed and leaves the field null, so the next call
                    // reads and parses the stored JSON again.
                    userProfile = JsonUtils.parseJsonSafely(json, UserProfile.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // 未缓存时返回空对象，不写回缓存
        return userProfile == null ? new UserProfile() : userProfile;
    }

    public String getNickName() {
        UserProfile userProfile = getUserProfile();
        // Returns "" when the profile's data is null; otherwise it returns the data's nickname as
        // it stands, which this method does not check.
        if (userProfile == null) {
            return "";
        }
        if (userProfile.getData() == null) {
            return "";
        }
        return userProfile.getData().getNickname();
    }

    /**
     * 校验原手机号的验证码
     *
     * @param tracker        tracker
     * @param iHttpResponse  iHttpResponse
     * @param phoneParamBean phoneParamBean
     */
    public void verifyOldMobileCode(PageReporter tracker, final ResultCallback<String> iHttpResponse, PhoneParamEntity phoneParamBean) {
        // The whole PhoneParamEntity is serialized as the JSON body.
        OkHttpProxy.postString()
                .setUrl(AppConstants.ApiEndpoints.MOBILE_USER_AUTH_VERIFY_URL)
                .setHeaders(PageReportHelper.addHeaders(null, tracker))
                .setBody(JsonUtils.toJson(phoneParamBean))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("用户返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                JSONObject jsonResult = new JSONObject(s);
                                // optInt yields 0 when "code" is missing, so a JSON body without a
                                // code counts as verified.
                                int serverCode = jsonResult.optInt("code");
                                String serverMessage = jsonResult.optString("message");
                                // Both outcomes go through onSuccess: code 0 passes 0 and the raw
                                // body, while any other code passes that code and the message
                                // text. For example, a body with code 10 and message "x" gives
                                // onSuccess(10, "x"), so callers must check the code. Only a body
                                // that is not a JSON object reaches onFailure.
                                if (serverCode == 0) {
                                    iHttpResponse.onSuccess(0, s);
                                } else {
                                    iHttpResponse.onSuccess(serverCode, serverMessage);
                                }
                            } catch (JSONException e) {
                                iHttpResponse.onFailure(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }


    /**
     * 更新用户手机号码
     *
     * @param tracker        tracker
     * @param iHttpResponse  iHttpResponse
     * @param phoneParamBean phoneParamBean
     */
    public void updateUserMobile(PageReporter tracker, final ResultCallback<RewardCoinsResponse> iHttpResponse, PhoneParamEntity phoneParamBean) {
        OkHttpProxy.postString().setUrl(AppConstants.ApiEndpoints.USERS_MOBILE_URL).setHeaders(PageReportHelper.addHeaders(null, tracker))
                .setBody(JsonUtils.toJson(phoneParamBean)).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("用户返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                RewardCoinsResponse rewardCoinsResponse = JsonUtils.parseJsonSafely(s, RewardCoinsResponse.class);
                                // The first argument is the body's code, not the HTTP status. If
                                // parsing yields null, getCode throws and the catch reports that
                                // as a failure.
                                iHttpResponse.onSuccess(rewardCoinsResponse.getCode(), rewardCoinsResponse);
                            } catch (Exception e) {
                                iHttpResponse.onFailure(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }


    /**
     * 拉取任务信息，有弹窗内容时拼出弹窗地址，并保存提示信息
     */
    public void getMissions(final ResultCallback<MissionsUserResponse> iHttpResponse, String deviceToken, boolean appLaunch) {
        // Builds the query string: after_login=1 only when appLaunch is true, and platform is
        // always "50".
        final HashMap<String, Object> param = new HashMap<>();
        if (appLaunch) {
            param.put("after_login", "1");
        }
        param.put("platform", "50");
        // Only the X-Device header is set from deviceToken; no page-report headers are added to
        // this request.
        OkHttpProxy.get().setHeaders("X-Device", deviceToken).setUrl(AppConstants.ApiEndpoints.MISSION_URL + RequestParams.toQueryString(param)).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("用户返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                MissionsUserResponse missionsUserResponse = JsonUtils.parseJsonSafely(s, MissionsUserResponse.class);
                                int serverCode = missionsUserResponse.getCode();
                                String serverMessage = missionsUserResponse.getMessage();
                                if (serverCode == 0) {
                                    //有弹窗内容时拼接弹窗地址
                                    if (missionsUserResponse.data != null) {
                                        if (!CollectionUtils.isEmpty(missionsUserResponse.data.popup)) {
                                            if (TextUtils.isEmpty(missionsUserResponse.data.popup_path)) {
                                                // With no popup_path, the page is the app URL plus
                                                // "modal.html?" followed by the popup entries turned
                                                // into URL parameters.
                                                missionsUserResponse.data.url = ServerUrls.getAppUrl() + "modal.html?" + MissionsUserResponse.convertUrlParam(missionsUserResponse.data.popup);
                                            } else {
                                                // Exactly one leading slash is dropped, because the
                                                // app URL is joined straight onto the path. For
                                                // example, "/promo/a.html" becomes the app URL +
                                                // "promo/a.html?" + parameters, while "//x" keeps
                                                // one slash.
                                                if (missionsUserResponse.data.popup_path.startsWith("/")) {
                                                    missionsUserResponse.data.popup_path = missionsUserResponse.data.popup_path.substring(1, missionsUserResponse.data.popup_path.length());
                                                }
                                                missionsUserResponse.data.url = ServerUrls.getAppUrl() + missionsUserResponse.data.popup_path + "?" + MissionsUserResponse.convertUrlParam(missionsUserResponse.data.popup);
                                            }
                                        }

                                    }
                                    // Each notice is stored as JSON when present and as null when
                                    // absent, so a stale notice from an earlier call is replaced
                                    // on every code 0 answer.
                                    if (missionsUserResponse.data != null && missionsUserResponse.data.my_notify != null) {
                                        SpUtils.putString("key_coupon_expire_tips", JsonUtils.toJson(missionsUserResponse.data.my_notify));
                                    } else {
                                        SpUtils.putString("key_coupon_expire_tips", (String) null);
                                    }
                                    if (missionsUserResponse.data != null && missionsUserResponse.data.mission_notify != null) {
                                        SpUtils.putString("key_mission_notify_tips", JsonUtils.toJson(missionsUserResponse.data.mission_notify));
                                    } else {
                                        SpUtils.putString("key_mission_notify_tips", (String) null);
                                    }
                                    iHttpResponse.onSuccess(serverCode, missionsUserResponse);
                                } else {
                                    SpUtils.putString("key_coupon_expire_tips", (String) null);
                                    SpUtils.putString("key_mission_notify_tips", (String) null);
                                    iHttpResponse.onFailure(new Exception(serverMessage));
                                }
                            } catch (Exception e) {
                                // On a parse or processing exception only the coupon key is
                                // cleared, and key_mission_notify_tips keeps its earlier value.
                                SpUtils.putString("key_coupon_expire_tips", (String) null);
                                iHttpResponse.onFailure(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Runs even with a null callback. Again only the coupon notice key is
                        // cleared here.
                        SpUtils.putString("key_coupon_expire_tips", (String) null);
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }


}
