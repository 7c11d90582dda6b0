package com.brinotia.innotechchat.provider;

import com.brinotia.innotechchat.data.Peer;

/**
 * Supplied by the host app: called for each thread's peer so the app can look up who it is.
 */
public interface UserInfoProvider {

    void onFindUserInfo(Peer peer);
}
