package com.brinotia.innotechchat.callback;

import com.google.gson.Gson;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.SendRequest;
import com.brinotia.innotechchat.data.SendResponse;
import com.brinotia.innotechchat.data.SendResult;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.data.ThreadMsgsResponse;
import com.brinotia.innotechchat.service.Packet;

/**
 * Events of an open conversation, delivered on the main thread. The packet layer reports raw
 * results through the default methods, which map them onto the screen-level ones.
 */
public interface IMEventReceiver {

    void onNotifyResponse(Thread thread);

    void onGetThreadPeerOffsetResponse(GetThreadOffsetResponse response);

    /**
     * A page of messages, or null when the request failed.
     */
    void onThreadMsgsResponse(ThreadMsgsResponse response);

    void onSend(SendResponse response);

    void onNotifyDataUpdateThreadOffset();

    void onExtendInfoUpdate(String version);

    void onRecallMsg(Msg msg);

    default void onMsgSendResponse(SendResponse response) {
        onSend(response);
    }

    /**
     * The send request (its JSON) got no answer: reported as a response with err -1 carrying the
     * message in the failed state (4).
     */
    default void onMsgSendFailure(String requestJson) {
        SendRequest request = null;
        try {
            request = new Gson().fromJson(requestJson, SendRequest.class);
        } catch (Exception ignored) {
        }
        SendResponse response = new SendResponse(-1, "send failed");
        if (request != null && request.getMsg() != null) {
            Msg msg = request.getMsg();
            msg.setStatus(4);
            response.setResult(new SendResult(msg));
        }
        onSend(response);
    }

    default void onThreadMsgsFailure() {
        onThreadMsgsResponse(null);
    }

    default void onOfflineThreadFailure() {
    }

    default void onThreadOffsetResponse(Packet packet, GetThreadOffsetResponse response) {
    }

    default void onThreadOffsetFailure() {
    }

    default void onAutoTransToHuman(String data) {
    }
}
