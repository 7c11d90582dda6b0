/*
 * Handle for a queued request; HttpModule checks isCanceled before every result callback.
 */
package com.norvarel.framework.http.napi;

public interface HttpCall {

  boolean isCanceled();

  ExecutionTiming getTiming();

  HttpRequest getRequest();
}
