/*
 * Abstract request that the engine knows how to turn into an OkHttp call. Subclasses supply
 * buildRequest, which yields a RequestBuilder, and describe, which also serves as toString. The
 * second constructor stores the HttpConfig that the engine compares against its client's timeouts.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.napi.HttpConfig;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.base.BaseRequest;
import com.norvarel.framework.http.okhttp.builder.RequestBuilder;

import java.util.List;
import java.util.Map;

abstract class OkHttpRequest extends BaseRequest {

	public OkHttpRequest(Method m, String url, Map<String, String> headers,
			List<ParamUtils.NameValuePair> params, String content) {
		super(m, url, headers, params, content);
	}
	
	public OkHttpRequest(Method m, String url, Map<String, String> headers, HttpConfig config, List<ParamUtils.NameValuePair> params, String content) {
		super(m, url, headers, params, content);
		
		this.config = config;
	}
	
	@Override
	public String toString() {
		return describe();
	}
	
	abstract String describe();

	abstract RequestBuilder buildRequest();
}
