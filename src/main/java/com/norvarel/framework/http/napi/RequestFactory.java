/*
 * Builds an HttpRequest; HttpModule.request uses it before enqueueing.
 */
package com.norvarel.framework.http.napi;

import java.util.Map;

public interface RequestFactory {

  HttpRequest createRequest(String url, Map<String, String> params, String method);

}
