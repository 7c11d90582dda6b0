/*
 * Maps a host name to address strings; engines accept one through setHostResolver.
 */
package com.norvarel.framework.http.napi;

public interface HostResolver {

  String[] lookup(String hostname);
}
