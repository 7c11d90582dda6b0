/*
 * Receives one page of a thread's messages as a ThreadMsgsResponse.
 */
package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.ThreadMsgsResponse;

public interface LoadNewestMsgsCallback {

    void onNewestMsgsResponse(ThreadMsgsResponse response);
}
