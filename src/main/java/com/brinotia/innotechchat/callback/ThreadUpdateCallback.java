/*
 * Gets the server's answer to a thread-offset update together with the request that caused it.
 */
package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.BaseResponse;
import com.brinotia.innotechchat.data.UpdateThreadOffsetRequest;

public interface ThreadUpdateCallback {

    void onUpdateThreadOffsetResponse(BaseResponse response, UpdateThreadOffsetRequest request);
}
