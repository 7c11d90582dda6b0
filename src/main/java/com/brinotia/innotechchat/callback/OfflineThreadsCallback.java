/*
 * Receives the server's OfflineThreadsResponse for an offline threads request.
 */
package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.OfflineThreadsResponse;

public interface OfflineThreadsCallback {

    void onResult(OfflineThreadsResponse response);
}
