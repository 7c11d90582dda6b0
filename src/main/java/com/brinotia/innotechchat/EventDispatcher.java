/*
 * Fans packet-layer events out to listener lists held by ITMessageClient, fetching them afresh on
 * each call so later registrations are seen. A peer-offset success goes to both the offset
 * callbacks and the event receivers, while a failure reaches only the offset callbacks. Calls run
 * on the thread that invoked the dispatcher, and a null list is skipped.
 */
package com.brinotia.innotechchat;

import com.brinotia.innotechchat.callback.GetThreadOffsetCallback;
import com.brinotia.innotechchat.callback.IMEventReceiver;
import com.brinotia.innotechchat.callback.IMExtraEventsResponse;
import com.brinotia.innotechchat.callback.ThreadReadCallback;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;

import java.util.List;

/**
 * Hands the packet layer's read-state and extra events to every registered offset callback and
 * event receiver.
 */
final class EventDispatcher implements GetThreadOffsetCallback, ThreadReadCallback, IMExtraEventsResponse {

    @Override
    public void onGetPeerThreadOffsetSuccess(GetThreadOffsetResponse response) {
        List<GetThreadOffsetCallback> callbacks = ITMessageClient.getGetThreadOffsetCallbacks();
        if (callbacks != null) {
            for (GetThreadOffsetCallback callback : callbacks) {
                callback.onGetPeerThreadOffsetSuccess(response);
            }
        }
        // Event receivers get the same response through their own method.
        List<IMEventReceiver> receivers = ITMessageClient.getImEventReceivers();
        if (receivers != null) {
            for (IMEventReceiver receiver : receivers) {
                receiver.onGetThreadPeerOffsetResponse(response);
            }
        }
    }

    @Override
    public void onGetPeerThreadOffsetFailure() {
        List<GetThreadOffsetCallback> callbacks = ITMessageClient.getGetThreadOffsetCallbacks();
        if (callbacks != null) {
            for (GetThreadOffsetCallback callback : callbacks) {
                callback.onGetPeerThreadOffsetFailure();
            }
        }
    }

    @Override
    public void onThreadRead() {
        // A read notice carries no data; receivers are only told to refresh the thread offset.
        List<IMEventReceiver> receivers = ITMessageClient.getImEventReceivers();
        if (receivers != null) {
            for (IMEventReceiver receiver : receivers) {
                receiver.onNotifyDataUpdateThreadOffset();
            }
        }
    }

    @Override
    public void onAutoTransToHuman(String data) {
        // The event JSON is passed through unparsed.
        List<IMEventReceiver> receivers = ITMessageClient.getImEventReceivers();
        if (receivers != null) {
            for (IMEventReceiver receiver : receivers) {
                receiver.onAutoTransToHuman(data);
            }
        }
    }
}
