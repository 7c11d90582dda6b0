/*
 * Saves a thread first seen in a pushed message once its offset request finishes, then announces
 * it through Packet.notifyThreadUpdate. Only a successful reply with err 0 sets the offset from
 * offsets[0].
 */
package com.brinotia.innotechchat.service;

import com.brinotia.innotechchat.callback.TCallback;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.db.ThreadDB;

final class ThreadOffsetCallback implements TCallback {

    private Thread thread;

    ThreadOffsetCallback(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a GetThreadOffsetResponse throws ClassCastException.
        GetThreadOffsetResponse offsetResponse = (GetThreadOffsetResponse) result;
        if (offsetResponse != null && offsetResponse.getErr() == 0) {
            thread.setOffset(offsetResponse.getOffsets()[0]);
        }
        ThreadDB threadDB = ThreadDB.save(thread);
        Packet.notifyThreadUpdate(threadDB);
    }

    @Override
    public void onFailure(String msg) {
        ThreadDB threadDB = ThreadDB.save(thread);
        Packet.notifyThreadUpdate(threadDB);
    }
}
