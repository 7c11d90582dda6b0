/*
 * Holds the state shared by the request builders: url, tag, headers and params. It also provides
 * helpers that copy headers and form params into OkHttp builders and append query params to a URL.
 * baseUrl is read from ServerUrls once, when each builder is created.
 */
package com.socks.okhttp.plus.request;

import android.net.Uri;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ServerUrls;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public abstract class BaseRequestBuilder<T> {
	protected String url;
	protected Object tag;
	protected Map<String, String> headers;
	protected Map<String, String> params;
	
    protected String baseUrl = ServerUrls.getApiUrl();

	/**
	 * Request.Builder.headers replaces all headers already on the builder with the ones from the
	 * map. A null or empty map returns early and leaves the builder unchanged.
	 */
	protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
		Headers.Builder headersBuilder = new Headers.Builder();
		if (headers != null && !headers.isEmpty()) {
			for (String key : headers.keySet()) {
				headersBuilder.add(key, headers.get(key));
			}
		} else {
			return;
		}
		builder.headers(headersBuilder.build());
	}

	protected void addFormParams(FormBody.Builder formBuilder, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				formBuilder.add(key, params.get(key));
			}
		}
		AppLogger.debug("post 请求参数：" + params.toString());
	}

    protected String appendQueryParams(String origin, Map<String, String> params) {

        // An empty origin or no params returns origin unchanged.
        if (TextUtils.isEmpty(origin) || CollectionUtils.isEmpty(params)) {
            return origin;
        }

        try {
            Uri.Builder builder = Uri.parse(origin).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When parsing fails, the unmodified origin is returned.
        return origin;
    }
}
