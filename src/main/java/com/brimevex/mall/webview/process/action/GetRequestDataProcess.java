/*
 * Handles "getRequestData" by passing the "key" parameter to mtWebView.getRequestData. When the
 * JSON result arrives, it wraps it as {code, time, data} and returns it to the page through
 * doCallback. code is copied from the result's top-level "code" field, or is -1 if that field is
 * absent. If the result cannot be parsed, the page gets {code: -1}.
 */
package com.brimevex.mall.webview.process.action;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.webview.H5PreRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于获取预请求的接口数据
 */
public class GetRequestDataProcess extends BaseActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, final String callback) {
        // A missing view, empty parameters or an empty key return without any callback.
        if (mtWebView == null || CollectionUtils.isEmpty(parameter)) {
            return;
        }
        String requestKey = parameter.get("key");
        if (TextUtils.isEmpty(requestKey)) {
            return;
        }
        mtWebView.getRequestData(requestKey, new H5PreRequestHelper.PreRequestResultListener() {
            @Override
            public void onResult(String jsonResult) {
                // Prepared before parsing so the catch branch always has a reply; example: a
                // non-JSON string throws in the JSONObject constructor and the page receives
                // {code: -1}.
                Map<String, Object> defaultMap = new HashMap<>();
                defaultMap.put("code", -1);
                try {
                    // 包装数据 Begin
                    JSONObject requestResult = new JSONObject(jsonResult);
                    // 优先取表面字段
                    int finalCode = -1;
                    if (requestResult.has("code")) {
                        // optInt yields 0 when the value is not numeric; example: {"code":"x"}
                        // gives 0, while {"msg":"ok"} keeps -1.
                        finalCode = requestResult.optInt("code");
                    }
                    defaultMap.put("code", finalCode);
                    JSONObject wrapResult = new JSONObject();
                    wrapResult.put("code", finalCode);
                    wrapResult.put("code", finalCode);
                    // Milliseconds at wrap time, not at the time the request was made.
                    wrapResult.put("time", System.currentTimeMillis());
                    // The raw text is parsed again so data nests as an object rather than as a
                    // string.
                    wrapResult.put("data", new JSONObject(jsonResult));
                    // 包装数据 End

                    defaultMap = JsonUtils.parseJsonSafely(String.valueOf(wrapResult), Map.class);
                    mtWebView.doCallback(callback, defaultMap);
                } catch (Exception e) {
                    mtWebView.doCallback(callback, defaultMap);
                }
            }
        });
    }

    @Override
    public String action() {
        return "getRequestData";
    }
}
