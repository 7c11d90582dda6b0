/*
 * Content type, length and stream of a body; readers treat a length of -1 as unknown.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody2 extends Closeable {

  String getContentType();

  long getContentLength();

  InputStream openStream() throws IOException;
}
