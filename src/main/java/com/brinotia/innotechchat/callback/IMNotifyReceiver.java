package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.Thread;

/**
 * Told about every thread whose snapshot message changed because a new message arrived.
 */
public interface IMNotifyReceiver {

    void onNotifyResponse(Thread thread);
}
