/*
 * Creates three request kinds as anonymous OkHttpRequest subclasses: a GET with parameters in the
 * query string, a form POST with optional file parts, and a POST of a raw string. Parameter
 * merging and signing are deferred to buildRequest, which the engine calls after interceptors have
 * run, so headers added by interceptors are picked up through getHeaders.
 */
package com.norvarel.framework.http.napi.impl;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.napi.HttpConfig;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestFactory;
import com.norvarel.framework.http.napi.util.HttpUtils;
import com.norvarel.framework.http.okhttp.HttpManager;
import com.norvarel.framework.http.okhttp.builder.FormRequestBuilder;
import com.norvarel.framework.http.okhttp.builder.RequestBuilder;
import com.norvarel.qukan.utils.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

class OkHttpRequestFactory implements RequestFactory {

	/**
	 * The RequestFactory entry point; it always yields a raw-content POST.
	 */
	@Override
	public HttpRequest createRequest(String url, Map headers, String content) {
		return newContentRequest(url, headers, content);
	}

	public OkHttpRequest newGetRequest(final String url, final Map<String, String> headers, final List<ParamUtils.NameValuePair> params, final HttpConfig config) {
		return new OkHttpRequest(Method.Get, url, headers, config, params, null) {
            @Override
			public RequestBuilder buildRequest() {
                // With a null config the parameters are used exactly as given, with no basic
                // parameters added and no sign.
                List<ParamUtils.NameValuePair> params2 = params;

                if (config != null) {
                    final List<ParamUtils.NameValuePair> bparams = config.basicParams();

                    // The sign is computed over the merged list and appended as a last pair named
                    // "sign", but only when it is not empty.
                    params2 = HttpUtils.mergeParams(params, bparams);

                    if (config.needSign()) {
                        final String sign = HttpUtils.buildSignString(params2);

                        if (!TextUtils.isEmpty(sign)) {
                            params2.add(new ParamUtils.NameValuePair("sign", sign));
                        }
                    }
                }

				// QueryUrlRequest appends these parameters to the URL when it is built.
				return new QueryUrlRequest().headers(getHeaders()).params(HttpUtils.toFormParams(params2)).url(getUrl());
			}

			@Override
			public String describe() {
				return getUrl();
			}
		};
	}

	public OkHttpRequest newPostRequest(final String url, final Map<String, String> headers, final List<ParamUtils.NameValuePair> params, final HttpConfig config) {
		return new OkHttpRequest(Method.Post, url, headers, config, params, null) {
            @Override
			public RequestBuilder buildRequest() {
                List<ParamUtils.NameValuePair> params2 = params;

                // A null list becomes an empty one, so the sort and the loop below can run on it.
                if (params2 == null) {
                    params2 = new ArrayList<>();
                }

                if (config != null) {
                    final List<ParamUtils.NameValuePair> bparams = config.basicParams();

                    params2 = HttpUtils.mergeParams(params2, bparams);
                }

                // Sorts in place using NameValuePair's natural order, so the form fields and the
                // sign string don't depend on the caller's order. With a null config the list
                // sorted here is the caller's own list.
                Collections.sort(params2);
                StringBuilder sbSign = new StringBuilder();

                final FormRequestBuilder formBuilder = HttpManager.postForm();
                for (ParamUtils.NameValuePair param : params2) {
                    // A name of the form "files:<field>" carries a path. For example,
                    // "files:avatar" with "/sdcard/a.jpg" adds a part named avatar with file name
                    // a.jpg. A path that doesn't exist is skipped, and file parts never enter the
                    // sign string.
                    if (param.getName().startsWith("files:")) {//存在文件
                        final String filedName = param.getName().substring(6);
                        File f = new File(param.getValue());
                        if (f.exists()) {
                            formBuilder.addFile(filedName, f.getName(), f);
                        }
                    } else {
                        //设置参数
                        formBuilder.addParam(param.getName(), param.getValue());
                        // Each plain pair is appended as name=value&, so params a=1 and b=2 build
                        // "a=1&b=2&".
                        sbSign.append(param.getName()).append("=").append(param.getValue()).append("&");//记录参数
                    }
                }
                if (config != null && config.needSign()) {
                    // Drops the trailing "&" (giving "a=1&b=2"), passes the result to
                    // NativeUtils.a, and adds what it returns as the "sign" field.
                    final String sign = NativeUtils.a(sbSign.substring(0, sbSign.length() - 1));

                    formBuilder.addParam("sign", sign);
                }

				return formBuilder.headers(getHeaders()).url(getUrl());
			}

			@Override
			public String describe() {
				return url;
			}
		};
	}

	public OkHttpRequest newContentRequest(final String url, final Map<String, String> headers, final String content) {
		// This constructor leaves config null, so the engine applies no per-call timeout override
		// to these requests.
		return new OkHttpRequest(Method.Post, url, headers, null, content) {

            @Override
			public RequestBuilder buildRequest() {
                // Content-Type is read from the map passed in, which must not be null. An empty or
                // missing value means no media type is set here.
                final String type = headers.get("Content-Type");

                if (type == null || TextUtils.isEmpty(type)) {
                    return HttpManager.postString()
                            .url(getUrl())
                            .headers(getHeaders())
                            .content(content);
				}

                return HttpManager.postString()
                        .url(getUrl())
                        .mediaType(MediaType.parse(type))
                        .headers(getHeaders())
                        .content(content);
			}

			@Override
			public String describe() {
				return url + "->content:[" + content + "]";
			}
		};
	}
}
