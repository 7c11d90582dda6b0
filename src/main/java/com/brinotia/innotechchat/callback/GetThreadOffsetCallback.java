package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.GetThreadOffsetResponse;

/**
 * Answer to a request for the peer's read offset of a thread (command 13 with want_peer).
 */
public interface GetThreadOffsetCallback {

    void onGetPeerThreadOffsetSuccess(GetThreadOffsetResponse response);

    void onGetPeerThreadOffsetFailure();
}
