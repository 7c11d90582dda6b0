package com.brinotia.innotechchat.provider;

/**
 * Supplied by the host app: the current IM token of the logged-in user ("" when none).
 */
public interface AppInfoProvider {

    String getToken();
}
