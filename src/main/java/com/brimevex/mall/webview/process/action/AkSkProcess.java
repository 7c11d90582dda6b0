/*
 * Performs an HTTP request for the page under the "netWorkAKSK" action and signs it with an AK/SK
 * pair. It rejects URLs that do not resolve to the API host, and parses the JSON "parameter" and
 * "headerField" strings. GET requests put the parameters in the query, while POST and DELETE send
 * them as a JSON body. An Authorization header from AkSkSigner is added, and the call runs through
 * a Retrofit service. The result reaches the callback on the main thread as AkSkResponseDTO, with
 * code 0 and the response on success and code 1 on failure.
 */
package com.brimevex.mall.webview.process.action;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.github.galnobex.libs.utils.JsonHelper;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.signature.AkSkSigner;
import com.brimevex.mall.webview.bean.AkSkResponseDTO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.google.gson.reflect.TypeToken;

/*
 * 入参：{"url":"...","method":"get/post/delete","parameter":"{}","headerField":"{}"}
 * 回调：AkSkResponseDTO，code 0 成功 / 1 失败
 */
public class AkSkProcess extends BaseActionProcess {

    //测试环境的ak sk，开发环境直接复用测试环境
    private static final String AK_SIT = "YOUR_TEST_ACCESS_KEY";
    /**
     * Paired with AK_SIT; getSk returns it outside production.
     */
    private static final String SK_SIT = "YOUR_TEST_SECRET_KEY";

    //生产环境的ak sk
    private static final String AK_PR = "YOUR_PROD_ACCESS_KEY";
    /**
     * Paired with AK_PR; getSk returns it in production.
     */
    private static final String SK_PR = "YOUR_PROD_SECRET_KEY";


    /**
     * Method names are compared ignoring case; DELETE is also used in an annotation, which
     * requires a compile-time constant.
     */
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String DELETE = "DELETE";
    /**
     * Passed to the signer as the content type, and matches the type in DEFAULT_HEADER that every
     * request sends.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8";
    private static final String DEFAULT_HEADER = "Content-Type: application/json;charset=UTF-8";


    @Override
    public void process(final MTWebView mtWebView, Map<String, String> params, final String callback) {
        AppLogger.debug(action() + " process :" + JsonHelper.toJson(params));
        // Empty params end the call without a page callback.
        if (CollectionUtils.isEmpty(params)) {
            return;
        }

        String url = params.get("url");
        //只为 API 域名的请求签名；地址如 Retrofit 发送时那样相对 API 地址解析
        HttpUrl apiUrl = HttpUrl.parse(ServerUrls.getApiUrl());
        // The URL is resolved against the API base the way Retrofit resolves it; a relative path
        // like "v1/items" lands on the API host and passes, while an absolute URL on another host,
        // or one that cannot be resolved, returns with no callback.
        HttpUrl target = TextUtils.isEmpty(url) ? null : apiUrl.resolve(url);
        if (target == null || !target.host().equals(apiUrl.host())) {
            return;
        }
        String method = params.get("method");
        String strParameter = params.get("parameter");
        Map<String, Object> parameter = null;
        if (!TextUtils.isEmpty(strParameter)) {
            // A null parse result falls back to an empty map below, so later steps never see a
            // null parameter map.
            parameter = (Map<String, Object>) JsonHelper.fromJson(strParameter, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (parameter == null) {
            parameter = Collections.emptyMap();
        }
        String strHeaderField = params.get("headerField");
        // Only entries with a non-empty key and a non-empty value are kept as extra headers.
        Map<String, String> headerField = new ArrayMap<>();
        if (!TextUtils.isEmpty(strHeaderField)) {
            Map<String, String> parseHeaderField = (Map<String, String>) JsonHelper.fromJson(strHeaderField, new TypeToken<Map<String, String>>() {
            }.getType());
            if (parseHeaderField != null && !parseHeaderField.isEmpty()) {
                String keyHeader;
                String valueHeader;
                for (Map.Entry<String, String> headerEntry : parseHeaderField.entrySet()) {
                    keyHeader = headerEntry.getKey();
                    valueHeader = headerEntry.getValue();
                    if (!TextUtils.isEmpty(keyHeader) && !TextUtils.isEmpty(valueHeader)) {
                        headerField.put(keyHeader, valueHeader);
                    }
                }
            }
        }
        Observable<BaseResponseDTO<Map<String, Object>>> requestObservable = null;
        // An empty method or any casing of GET builds a query request; other methods go to
        // doBodyRequest, which returns null for anything but POST or DELETE (for example "PUT"),
        // and the page then gets code 1.
        if (TextUtils.isEmpty(method) || GET.equalsIgnoreCase(method)) {
            //默认无参数为get
            requestObservable = doGetRequest(url, parameter, headerField);
        } else {
            requestObservable = doBodyRequest(url, method, parameter, headerField);
        }
        if (requestObservable == null) {
            if (!TextUtils.isEmpty(callback)) {
                mtWebView.doCallback(callback, new AkSkResponseDTO(1, null));
            }
            return;
        }
        // The request runs on the IO scheduler, and results are observed on the main thread, where
        // doCallback is invoked.
        requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<BaseResponseDTO<Map<String, Object>>>() {
                    // Delivers the whole response wrapped with code 0, and only when a callback
                    // name was given.
                    @Override
                    protected void handleData(BaseResponseDTO<Map<String, Object>> responseDTO) {
                        AppLogger.debug(action() + " onSuccess:[" + responseDTO.toString() + "]");
                        if (!TextUtils.isEmpty(callback)) {
                            mtWebView.doCallback(callback, new AkSkResponseDTO(0, responseDTO));
                        }
                    }

                    // The base handling runs first, and then the page gets code 1 with no data.
                    @Override
                    protected void handleError(String msg, int errorCode) {
                        super.handleError(msg, errorCode);
                        AppLogger.debug(action() + " onError :[" + msg + "," + errorCode + "]");
                        if (!TextUtils.isEmpty(callback)) {
                            mtWebView.doCallback(callback, new AkSkResponseDTO(1, null));
                        }
                    }
                });
    }

    @Override
    public String action() {
        return "netWorkAKSK";
    }

    public interface AkSkService {

        @Headers(DEFAULT_HEADER)
        @GET
        Observable<BaseResponseDTO<Map<String, Object>>> get(@Url String url, @HeaderMap Map<String, String> options);

        @Headers(DEFAULT_HEADER)
        @POST()
        Observable<BaseResponseDTO<Map<String, Object>>> post(@Url String url, @HeaderMap Map<String, String> options, @Body Map<String, Object> data);

        @Headers(DEFAULT_HEADER)
        @HTTP(method = DELETE, hasBody = true)
        Observable<BaseResponseDTO<Map<String, Object>>> delete(@Url String url, @HeaderMap Map<String, String> options, @Body Map<String, Object> data);
    }

    /**
     * Returns null when the URL cannot be parsed, which leads to the code 1 callback.
     */
    private Observable<BaseResponseDTO<Map<String, Object>>> doGetRequest(String url, Map<String, Object> parameter,
                                                                         Map<String, String> headerMap) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
        final Uri.Builder uriBuilder = uri.buildUpon();
        if (parameter != null && !parameter.isEmpty()) {
            String key;
            Object value;
            String strValue;
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // Strings are appended as they are, and other values as JSON; for example,
                // {"q":"a","tags":["x","y"]} adds q=a and tags=["x","y"], both URL-encoded.
                if (value instanceof String) {
                    uriBuilder.appendQueryParameter(key, (String) value);
                } else {
                    strValue = JsonHelper.toJson(value);
                    if (TextUtils.isEmpty(strValue)) {
                        continue;
                    }
                    uriBuilder.appendQueryParameter(key, strValue);
                }
            }
        }
        // The signature is computed over the final URL with its query, so every parameter must be
        // appended before signing; a GET passes no body map to the signer.
        url = uriBuilder.build().toString();
        String authorization = getAkSkSign(url, GET, null);
        if (headerMap == null || headerMap.isEmpty()) {
            // The map from process is never null; when it is empty, an immutable singleton holding
            // only Authorization is used instead.
            headerMap = Collections.singletonMap("Authorization", authorization);
        } else {
            headerMap.put("Authorization", authorization);
        }
        return NetApi.get(AkSkService.class).get(url, headerMap);
    }

    private Observable<BaseResponseDTO<Map<String, Object>>> doBodyRequest(String url, String method, Map<String, Object> parameter,
                                                                           Map<String, String> headerMap) {
        // For POST and DELETE, the original URL is signed together with the JSON form of the
        // parameter map, which is also sent as the body.
        String authorization = getAkSkSign(url, method, parameter);
        if (headerMap == null || headerMap.isEmpty()) {
            headerMap = Collections.singletonMap("Authorization", authorization);
        } else {
            headerMap.put("Authorization", authorization);
        }
        if (POST.equalsIgnoreCase(method)) {
            return NetApi.get(AkSkService.class).post(url, headerMap, parameter);
        } else if (DELETE.equalsIgnoreCase(method)) {
            return NetApi.get(AkSkService.class).delete(url, headerMap, parameter);
        }

        return null;
    }

    /**
     * Uses UTF-8 bytes of the parameter JSON, or empty bytes when that JSON is empty.
     */
    private String getAkSkSign(String url, String method, Map<String, Object> parameter) {
        String signData = null;
        String strParameter = JsonUtils.toJson(parameter);
        try {
            AkSkSigner akSkSigner = new AkSkSigner(getAk(), getSk());
            signData = akSkSigner.sign(new URL(url), method, TextUtils.isEmpty(strParameter) ? "".getBytes(StandardCharsets.UTF_8) :
                            strParameter.getBytes(StandardCharsets.UTF_8),
                    DEFAULT_CONTENT_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A signing error is printed and yields an empty Authorization value, and the request is
        // still sent; otherwise "mt " is placed before the signature.
        return signData == null ? "" : "mt " + signData;
    }

    /**
     * The production pair is used when EnvironmentManager reports production, and the test pair in
     * every other environment.
     */
    private String getAk() {
        return EnvironmentManager.isProductionEnvironment() ? AK_PR : AK_SIT;
    }

    private String getSk() {
        return EnvironmentManager.isProductionEnvironment() ? SK_PR : SK_SIT;
    }


}
