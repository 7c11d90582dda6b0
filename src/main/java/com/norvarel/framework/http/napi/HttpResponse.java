/*
 * Status code and body of a response; closeable, and handlers close it after reading.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;

public interface HttpResponse extends Closeable {

  int getCode();

  ResponseBody2 getBody();
}
