/*
 * Builds the byte frames sent to the chat server, and routes server replies and failures to the
 * local database and to listeners by command number. The constructor packs a 4-byte length, an
 * 8-byte random request id, a 4-byte command and the JSON body into one array. Static helpers such
 * as sendMessage, requestThreadMsgs and sendAckCmd serialize request objects and pass them to
 * ChatManager. dispatchResponse receives a reply's command, a Packet and the reply JSON. Most of
 * its branches reparse that Packet's JSON as the request that was sent, update ThreadDB and MsgDB
 * rows, and then post listener calls onto ITMessageClient's handler. notifySentCommand reports
 * failure to those same listeners for a few request commands.
 */
package com.brinotia.innotechchat.service;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinotia.innotechchat.ChatManager;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.R;
import com.brinotia.innotechchat.callback.IMEventReceiver;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.callback.TCallback;
import com.brinotia.innotechchat.data.AckCmdRequest;
import com.brinotia.innotechchat.data.BaseResponse;
import com.brinotia.innotechchat.data.CSGetPeerUsersResponse;
import com.brinotia.innotechchat.data.CSGetQueuedThreadsResponse;
import com.brinotia.innotechchat.data.CSManualPickResponse;
import com.brinotia.innotechchat.data.CSManualSwitchResponse;
import com.brinotia.innotechchat.data.CSSetStatusResponse;
import com.brinotia.innotechchat.data.DeleteThreadResponse;
import com.brinotia.innotechchat.data.GetThreadOffsetRequest;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;
import com.brinotia.innotechchat.data.LoginResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.NotifyDataUpdateThreadOffset;
import com.brinotia.innotechchat.data.OfflineThreadsRequest;
import com.brinotia.innotechchat.data.OfflineThreadsResponse;
import com.brinotia.innotechchat.data.OfflineThreadsResult;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.data.RecallNotify;
import com.brinotia.innotechchat.data.RefreshApiTokenResponse;
import com.brinotia.innotechchat.data.SendRequest;
import com.brinotia.innotechchat.data.SendResponse;
import com.brinotia.innotechchat.data.SendResult;
import com.brinotia.innotechchat.data.Session;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.data.ThreadMsgs;
import com.brinotia.innotechchat.data.ThreadMsgsRequest;
import com.brinotia.innotechchat.data.ThreadMsgsResponse;
import com.brinotia.innotechchat.data.UpdateThreadOffsetRequest;
import com.brinotia.innotechchat.db.DbUtils;
import com.brinotia.innotechchat.db.IMDatabase;
import com.brinotia.innotechchat.db.MsgDB;
import com.brinotia.innotechchat.db.ThreadDB;
import com.brinotia.innotechchat.utils.CommonUtils;
import com.brinotia.innotechchat.utils.LogUtils;
import com.brinotia.innotechchat.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one outgoing frame together with its source JSON and an optional callback. The
 * static members hold the request builders and the reply handling that reads those instances back.
 */
public class Packet {

    // 发出的消息是否有返回
    private LinkedBlockingQueue<Boolean> responseQueue = new LinkedBlockingQueue<>();

    /**
     * Holds 12 plus the payload's byte length: the size of everything that follows it (8 id bytes,
     * 4 command bytes and the body), not counting these 4 bytes themselves.
     */
    private byte[] header;// 包头 4
    private byte[] requestId; // 请求唯一id
    private byte[] command; // 命令
    private byte[] payload; // 包体
    /**
     * Concatenation of header, requestId, command and payload in that order. For the body "{}"
     * this is 4 + 8 + 4 + 2 = 18 bytes.
     */
    private byte[] packet; // 数据包
    private String json; // 发送json
    /**
     * Set only by the three-argument constructor. It is read for commands 35 and 36 and by
     * handleThreadMsgs, where it takes priority over the registered listeners.
     */
    private TCallback callback;

    /**
     * Turns a failed outgoing packet of the given command into listener failure calls on the IM
     * handler. For command 4 it also marks the stored message. Commands not listed here are
     * ignored.
     */
    public static void notifySentCommand(int command, Packet packet) {
        switch (command) {
            case 0:
                // Sets the same connection state 2 that dispatchResponse sets when a login reply
                // carries an error.
                ChatManager.getInstance().setConnectionState(2);
                if (ITMessageClient.getImReceiver() != null) {
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ITMessageClient.getImReceiver().onLoginFailure();
                        }
                    });
                }
                break;
            case 4:
                // The request JSON is kept so the posted runnable can hand the raw request text to
                // every onMsgSendFailure receiver. The stored row is found by session id plus
                // client_msg_id, because a message that failed to send has no server msg_id.
                String json = packet.getJson();
                if (!TextUtils.isEmpty(json)) {
                    SendRequest request = new Gson().fromJson(json, SendRequest.class);
                    if (request != null) {
                        Msg msg = request.getMsg();
                        if (msg != null) {
                            MsgDB msgDB = DbUtils.getMsgDBByClientMsgId(msg.getSession_id(), msg.getClient_msg_id());
                            if (msgDB != null) {
                                // Status 4 matches what the error branch of the send reply (case
                                // 5) writes to the same row.
                                msgDB.setStatus(4);
                                msgDB.save();
                            }
                        }
                    }
                }
                ITMessageClient.getImHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                            for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                receiver.onMsgSendFailure(json);
                            }
                        }
                    }
                });
                break;
            case 6:
                ITMessageClient.getImHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                            for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                receiver.onOfflineThreadFailure();
                            }
                        }
                    }
                });
                break;
            case 8:
                ITMessageClient.getImHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                            for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                receiver.onThreadMsgsFailure();
                            }
                        }
                    }
                });
                break;
            case 13:
                // want_peer in the original request picks the listener. This mirrors how case 14
                // routes a successful offset reply: peer offsets go to the single peer callback,
                // own offsets go to the event receivers.
                GetThreadOffsetRequest request = new Gson().fromJson(packet.getJson(), GetThreadOffsetRequest.class);
                boolean wantPeer = request.isWant_peer();
                if (!wantPeer) {
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                                for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                    receiver.onThreadOffsetFailure();
                                }
                            }
                        }
                    });
                } else {
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ITMessageClient.getThreadOffsetPeerCallback() != null) {
                                ITMessageClient.getThreadOffsetPeerCallback().onGetPeerThreadOffsetFailure();
                            }
                        }
                    });
                }
                break;
            case 35:
                if (packet.getCallback() != null) {
                    // The callback gets an empty message. sendWithCallback sends command 35 with
                    // an empty body and this callback.
                    packet.getCallback().onFailure("");
                }
                break;
        }
    }

    /**
     * Applies a server reply or a pushed notification, selected by the command value. Database
     * writes happen on the calling thread, and listener calls are posted to
     * ITMessageClient.getImHandler(). Unknown commands are only logged.
     */
    public static void dispatchResponse(int command, Packet packet, String json, long requestKey) {
        switch (command) {
            case 1:
                // On a login reply with err 0, the client saves the login info and reconciles
                // local threads with the offline threads carried in the reply. It then stores the
                // api token and clears peerReadSessionList.
                LoginResponse loginResponse = new Gson().fromJson(json, LoginResponse.class);
                if (loginResponse != null && loginResponse.getErr() == 0) {
                    ChatManager.getInstance().setConnectionState(1);
                    DbUtils.saveLoginInfoDB(loginResponse.getLogin_info());
                    OfflineThreadsResult result = loginResponse.getOffline_threads();
                    if (result != null) {
                        List<Thread> threadList = result.getThreads();
                        if (threadList != null && threadList.size() > 0) {
                            // The upper bound is the current time in milliseconds multiplied by
                            // 1,000,000. For 1.7e12 ms this is 1.7e18, which still fits in a long.
                            // The lower bound is the last_update of the final thread in the server
                            // list.
                            List<ThreadDB> threadDBList = DbUtils.getThreads(System.currentTimeMillis() * 1000000, threadList.get(threadList.size() - 1).getLast_update());
                            if (threadDBList != null) {
                                // A local thread inside that window whose session id matches no
                                // server thread's snapshot session id is deleted. The inner loop
                                // scans the whole list without breaking, so duplicates in it are
                                // harmless.
                                for (ThreadDB threadDB : threadDBList) {
                                    boolean isDelete = true;
                                    for (Thread thread : threadList) {
                                        if (thread.getSnap_msg().getSession_id().equals(threadDB.getSession_id())) {
                                            isDelete = false;
                                        }
                                    }
                                    if (isDelete) {
                                        DbUtils.deleteThreadDB(threadDB);
                                    }
                                }
                            }
                            // For a thread already stored locally, its snapshot message is
                            // inserted only when no row with that msg_id exists. Threads that are
                            // not stored locally are saved whole, with their snapshot status set
                            // to 3.
                            for (Thread thread : threadList) {
                                Msg msg = thread.getSnap_msg();

                                ThreadDB localThread = DbUtils.getThreadBySessionId(msg.getSession_id());
                                if (localThread != null) {
                                    MsgDB dbMsg = DbUtils.getMsgDBByMsgId(msg.getSession_id(), msg.getMsg_id());
                                    if (dbMsg == null) {
                                        msg.setStatus(3);
                                        MsgDB.saveMsg(msg);
                                        // last_update only moves forward. An older snapshot
                                        // message is still saved but does not lower it.
                                        if (msg.getCreated() > localThread.getLast_update()) {
                                            localThread.setLast_update(msg.getCreated());
                                        }

                                        // The snapshot is re-read by client_msg_id after saving,
                                        // so the thread points at the stored MsgDB row rather than
                                        // the parsed object.
                                        localThread.setSnap_msg(IMDatabase.getInstance(ITMessageClient.imContext).imDao().getMsgDBByClientMsgId(msg.getClient_msg_id()));
                                        DbUtils.saveThreadDB(localThread);
                                    } else {
                                        // When the message already exists, only its state field is
                                        // refreshed from the server copy.
                                        dbMsg.setState(msg.getState());
                                        dbMsg.save();
                                    }
                                } else {
                                    thread.getSnap_msg().setStatus(3);
                                    ThreadDB.save(thread);
                                }
                            }
                        } else {
                            // An empty or missing thread list from a successful login clears all
                            // of the user's stored threads.
                            DbUtils.deleteUserThreads();
                        }
                    }
                    SPUtils.putString(ITMessageClient.imContext, "api_token", loginResponse.getApi_token());
                    if (ITMessageClient.peerReadSessionList != null) {
                        ITMessageClient.peerReadSessionList.clear();
                    }
                } else {
                    ChatManager.getInstance().setConnectionState(2);
                    ChatManager.getInstance().onLoginFailed();
                }

                // This is posted on success and on failure alike. loginResponse may be null when
                // the JSON did not parse.
                if (ITMessageClient.getImReceiver() != null) {
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ITMessageClient.getImReceiver().onLoginResponse(loginResponse);
                        }
                    });
                }
                break;
            case 5: {
                String requestJson = packet.getJson();
                SendRequest sendRequest = new Gson().fromJson(requestJson, SendRequest.class);
                SendResponse parsedResponse = new Gson().fromJson(json, SendResponse.class);
                // A reply that fails to parse is replaced by an err -1 response, so it takes the
                // failure branch and listeners still get a non-null response.
                SendResponse response = parsedResponse != null ? parsedResponse : new SendResponse(-1, "send failed");
                Msg msg = sendRequest.getMsg();
                // The local row is looked up by client_msg_id from the request, since it had no
                // server msg_id before this reply.
                MsgDB msgDB = DbUtils.getMsgDBByClientMsgId(msg.getSession_id(), msg.getClient_msg_id());
                if (response.getErr() == 0) {
                    SendResult result = response.getResult();
                    Msg resultMsg = result.getMsg();
                    resultMsg.setStatus(3);
                    if (msgDB != null) {
                        // The server's created time and msg_id overwrite the local values,
                        // left_msg_id is reset to 0, and status becomes 3.
                        msgDB.setCreated(resultMsg.getCreated());
                        msgDB.setLeft_msg_id(0);
                        msgDB.setMsg_id(resultMsg.getMsg_id());
                        msgDB.setStatus(3);
                        msgDB.save();
                    }
                    ThreadDB localThread = DbUtils.getThreadBySessionId(resultMsg.getSession_id());
                    if (localThread != null) {
                        // The thread's offset and last_update are set straight from the accepted
                        // message, without a comparison.
                        localThread.setOffset(resultMsg.getMsg_id());
                        localThread.setLast_update(resultMsg.getCreated());
                        DbUtils.saveThreadDB(localThread);
                    }
                } else {
                    msg.setStatus(4);
                    // On failure the request's own message, marked status 4, becomes the result,
                    // so receivers can identify which message failed.
                    response.setResult(new SendResult(msg));
                    if (msgDB != null) {
                        msgDB.setStatus(4);
                        msgDB.save();
                    }
                }
                ITMessageClient.getImHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                            for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                receiver.onMsgSendResponse(response);
                            }
                        }
                    }
                });
                break;
            }
            case 7:
                handleOfflineThreads(packet, json);
                break;
            case 9:
                handleThreadMsgs(packet, json);
                break;
            case 14: {
                // The reply's result is a bare long array. Session and want_peer are not in the
                // reply, so they are taken from the request JSON kept in the packet.
                BaseResponse<long[]> result = new Gson().fromJson(json, new TypeToken<BaseResponse<long[]>>() {
                }.getType());
                GetThreadOffsetRequest offsetRequest = new Gson().fromJson(packet.getJson(), GetThreadOffsetRequest.class);
                Session session = offsetRequest.getSession();
                final GetThreadOffsetResponse offsetResponse = new GetThreadOffsetResponse();
                offsetResponse.setErr(result.getErr());
                offsetResponse.setMsg(result.getMsg());
                offsetResponse.setSession(session);
                offsetResponse.setWant_peer(offsetRequest.isWant_peer());
                offsetResponse.setOffsets(result.getResult());
                if (offsetRequest.isWant_peer()) {
                    if (offsetResponse.getErr() == 0) {
                        ThreadDB thread = DbUtils.getThreadByCsid(session.getPeer_csid());
                        if (thread != null) {
                            // Only the first offset is used. It becomes the thread's peer read
                            // offset, and messages up to it are marked read.
                            thread.setPeerReadOffset(result.getResult()[0]);
                            DbUtils.saveThreadDB(thread);
                            DbUtils.updateMsgsToRead(thread.getSession_id(), result.getResult()[0]);
                        }
                    }
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ITMessageClient.getThreadOffsetPeerCallback() != null) {
                                ITMessageClient.getThreadOffsetPeerCallback().onGetPeerThreadOffsetSuccess(offsetResponse);
                            }
                        }
                    });
                } else {
                    if (offsetResponse.getErr() == 0) {
                        ThreadDB thread = DbUtils.getThreadByCsid(session.getPeer_csid());
                        if (thread != null) {
                            // The thread's own offset only increases. For a stored offset of 40, a
                            // reply of 35 leaves 40 and a reply of 45 sets 45.
                            if (thread.getOffset() < result.getResult()[0]) {
                                thread.setOffset(result.getResult()[0]);
                                DbUtils.saveThreadDB(thread);
                            }
                        }
                    }
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                                for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                                    // Receivers also get the packet, so they can read the original
                                    // request.
                                    receiver.onThreadOffsetResponse(packet, offsetResponse);
                                }
                            }
                        }
                    });
                }

                break;
            }
            case 3:
                LogUtils.eDebug("cmd_ack_response");
                break;
            case 10: {
                try {
                    // Server push: "type" is required, because getInt throws JSONException when it
                    // is missing, which the catch below swallows. "data" is optional and may be
                    // null. Every handled type sends an ack (command 2) before acting, and
                    // unlisted types do nothing.
                    JSONObject jsonObject = new JSONObject(json);
                    int type = jsonObject.getInt("type");
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    Peer notifyInbox;
                    switch (type) {
                        case 6:
                            // Type 6 acks with no peer and then logs out.
                            sendAckCmd(null, null, new String[]{}, 6);
                            ITMessageClient.logout(true);
                            break;
                        case 7:
                            // Type 7 acks with the inbox uid and csid and moves the matched
                            // thread's peer read offset to msg_id. It then marks messages up to
                            // that id as read and notifies the thread-read callback.
                            final NotifyDataUpdateThreadOffset notify_data_update_thread_offset = new Gson().fromJson(dataJson.toString(), NotifyDataUpdateThreadOffset.class);
                            notifyInbox = notify_data_update_thread_offset.getInbox();
                            sendAckCmd(notifyInbox != null ? notifyInbox.getUid() : null,
                                    notifyInbox != null ? notifyInbox.getCsid() : null,
                                    new String[]{},
                                    7);
                            ThreadDB threadDB = notifyInbox != null ? DbUtils.getThreadByCsid(notifyInbox.getCsid()) : null;
                            if (threadDB != null) {
                                threadDB.setPeerReadOffset(notify_data_update_thread_offset.getMsg_id());
                                DbUtils.saveThreadDB(threadDB);
                                DbUtils.updateMsgsToRead(threadDB.getSession_id(), notify_data_update_thread_offset.getMsg_id());
                            }
                            ITMessageClient.getImHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ITMessageClient.getThreadReadCallback() != null) {
                                        ITMessageClient.getThreadReadCallback().onThreadRead();
                                    }
                                }
                            });
                            break;
                        case 0:
                            if (dataJson != null) {
                                // Type 0 carries a message. The ack names its sender, and the
                                // status is set to 3 before storage.
                                Msg msg = new Gson().fromJson(dataJson.toString(), Msg.class);
                                sendAckCmd(msg.getFrom_uid(), msg.getFrom_csid(), new String[]{}, 0);
                                msg.setStatus(3);
                                MsgDB msgDB = DbUtils.getMsgDBByClientMsgId(msg.getSession_id(), msg.getClient_msg_id());
                                // A message whose client_msg_id is already stored is treated as a
                                // duplicate and skipped after the ack.
                                if (msgDB == null) {
                                    ThreadDB thread = DbUtils.getThreadBySessionId(msg.getSession_id());
                                    if (thread != null) {
                                        // 判断消息是否已读
                                        if (msg.getMsg_id() <= thread.getPeerReadOffset()) {
                                            msg.setRead(true);
                                        }

                                        MsgDB.saveMsg(msg);
                                        thread.setSnap_msg(IMDatabase.getInstance(ITMessageClient.imContext).imDao().getMsgDBByClientMsgId(msg.getClient_msg_id()));
                                        DbUtils.saveThreadDB(thread);
                                        notifyThreadUpdate(thread);
                                    } else {
                                        // An unknown session is built into a new Thread but not
                                        // saved yet. A command 13 offset request is sent with
                                        // want_peer false, and ThreadOffsetCallback saves and
                                        // announces the thread once that request finishes.
                                        msg.setRead(true);
                                        final Thread thread1 = new Thread(msg, ITMessageClient.getUid());
                                        String uid = thread1.getPeer().getUid();
                                        ThreadOffsetCallback callback = new ThreadOffsetCallback(thread1);
                                        if (TextUtils.isEmpty(uid)) {
                                            LogUtils.e("getThreadOffsetInside+" + uid);
                                        }
                                        // 会话不在本地时先获取会话的offset再保存
                                        Session session = new Session(ITMessageClient.getUid(), uid);
                                        GetThreadOffsetRequest offsetRequest = new GetThreadOffsetRequest(session, false);
                                        ChatManager.getInstance().sendRequestWithCallback(13, new Gson().toJson(offsetRequest), callback);
                                    }
                                }
                            }
                            break;
                        case 18:
                            if (dataJson != null) {
                                // Type 18 recall: the stored copy, matched by msg_id, gets state
                                // 8. The recalled message is then passed to onRecallResponse.
                                RecallNotify recallNotify = new Gson().fromJson(dataJson.toString(), RecallNotify.class);
                                final Msg msg = recallNotify.getMsg();
                                sendAckCmd(msg.getFrom_uid(),
                                        msg.getFrom_csid(),
                                        new String[]{},
                                        18);
                                MsgDB msgDB = DbUtils.getMsgDBByMsgId(msg.getSession_id(), msg.getMsg_id());
                                if (msgDB != null) {
                                    msgDB.setState(8);
                                    msgDB.save();
                                }
                                ITMessageClient.getImHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ITMessageClient.getImReceiver() != null) {
                                            ITMessageClient.getImReceiver().onRecallResponse(msg);
                                        }
                                    }
                                });
                            }
                            break;
                        case 21:
                            if (dataJson != null) {
                                // Type 21 passes the raw data JSON string unchanged to
                                // onAutoTransToHuman, after an ack with no peer.
                                final String data = dataJson.toString();
                                sendAckCmd(null,
                                        null,
                                        new String[]{},
                                        21);
                                ITMessageClient.getImHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ITMessageClient.getIMExtraEventsResponse() != null) {
                                            ITMessageClient.getIMExtraEventsResponse().onAutoTransToHuman(data);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 16: {
                // Update-offset reply: the request is reparsed to learn which session and msg_id
                // were sent, because the reply carries only err and msg.
                String requestJson = packet.getJson();
                final UpdateThreadOffsetRequest updateRequest = new Gson().fromJson(requestJson, UpdateThreadOffsetRequest.class);
                final BaseResponse updateResponse = new Gson().fromJson(json, BaseResponse.class);
                if (updateResponse != null && updateResponse.getErr() == 0) {
                    Session session = updateRequest.getSession();
                    if (session != null) {
                        ThreadDB threadDB = null;
                        // peer_csid is preferred over peer_uid for finding the thread. If both are
                        // empty, nothing is updated.
                        if (!TextUtils.isEmpty(session.getPeer_csid())) {
                            threadDB = DbUtils.getThreadByCsid(session.getPeer_csid());
                        } else if (!TextUtils.isEmpty(session.getPeer_uid())) {
                            threadDB = DbUtils.getThreadByUid(session.getPeer_uid());
                        }
                        // The offset only increases. A request for msg 30 against a stored offset
                        // of 30 changes nothing.
                        if (threadDB != null && updateRequest.getMsg_id() > threadDB.getOffset()) {
                            threadDB.setOffset(updateRequest.getMsg_id());
                            DbUtils.saveThreadDB(threadDB);
                        }
                    }
                }
                // The callback is checked before posting and again inside the runnable, because it
                // is read anew when the runnable runs.
                if (ITMessageClient.getThreadUpdateCallback() != null) {
                    ITMessageClient.getImHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ITMessageClient.getThreadUpdateCallback() != null) {
                                ITMessageClient.getThreadUpdateCallback().onUpdateThreadOffsetResponse(updateResponse, updateRequest);
                            }
                        }
                    });
                }
                break;
            }
            case 20:
                // These branches only parse the reply and log on success. Nothing is stored and no
                // listener is called.
                BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                if (baseResponse != null && baseResponse.getErr() == 0) {
                    LogUtils.e("heart beat response successful");
                }
                break;
            case 22:
                CSSetStatusResponse CSSetStatusResponse = new Gson().fromJson(json, CSSetStatusResponse.class);
                if (CSSetStatusResponse != null && CSSetStatusResponse.getErr() == 0) {
                    LogUtils.e("cs set status response successful");
                }
                break;
            case 24:
                CSGetPeerUsersResponse CSGetPeerUsersResponse = new Gson().fromJson(json, CSGetPeerUsersResponse.class);
                if (CSGetPeerUsersResponse != null && CSGetPeerUsersResponse.getErr() == 0) {
                    LogUtils.e("cs get peer users response successful");
                }
                break;
            case 26:
                CSGetQueuedThreadsResponse csGetQueuedThreadsResponse = new Gson().fromJson(json, CSGetQueuedThreadsResponse.class);
                if (csGetQueuedThreadsResponse != null && csGetQueuedThreadsResponse.getErr() == 0) {
                    LogUtils.e("cs get queued threads response successful");
                }
                break;
            case 28:
                CSManualPickResponse csManualPickResponse = new Gson().fromJson(json, CSManualPickResponse.class);
                if (csManualPickResponse != null && csManualPickResponse.getErr() == 0) {
                    LogUtils.e("cs manual pick response successful");
                }
                break;
            case 30:
                CSManualSwitchResponse csManualSwitchResponse = new Gson().fromJson(json, CSManualSwitchResponse.class);
                if (csManualSwitchResponse != null && csManualSwitchResponse.getErr() == 0) {
                    LogUtils.e("cs manual switch response successful");
                }
                break;
            case 18:
                BaseResponse<String> endSessionResponse = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {
                }.getType());
                if (endSessionResponse != null && endSessionResponse.getErr() == 0) {
                    LogUtils.e("cs end session response successful");
                }
                break;
            case 36:
                RefreshApiTokenResponse refreshApiTokenResponse = new Gson().fromJson(json, RefreshApiTokenResponse.class);
                if (refreshApiTokenResponse != null && refreshApiTokenResponse.getErr() == 0) {
                    // A refreshed api token overwrites the stored "api_token" before the callback
                    // is told of success.
                    SPUtils.putString(ITMessageClient.imContext, "api_token", refreshApiTokenResponse.getApi_token());
                    if (packet.getCallback() != null) {
                        packet.getCallback().onSuccess("");
                    }
                } else {
                    if (packet.getCallback() != null) {
                        // The failure text is the server's msg, or an empty string when the reply
                        // did not parse.
                        packet.getCallback().onFailure("" + (refreshApiTokenResponse != null ? refreshApiTokenResponse.getMsg() : ""));
                    }
                }
                break;
            case 38:
                DeleteThreadResponse deleteThreadResponse = new Gson().fromJson(json, DeleteThreadResponse.class);
                if (deleteThreadResponse != null && deleteThreadResponse.getErr() == 0) {
                    LogUtils.e("delete thread response successful" + json);
                }
                break;
            default:
                LogUtils.e("no found command");
                break;
        }
    }

    /**
     * Offline-thread reply. When the server returns threads, local threads in the covered time
     * window are reconciled against them and then all are stored. When it returns none, local
     * threads from since downward are cleared. The offline-threads callback runs in every case,
     * with a response that may be null.
     */
    private static void handleOfflineThreads(Packet packet, String json) {
        final OfflineThreadsRequest request = new Gson().fromJson(packet.getJson(), OfflineThreadsRequest.class);
        final OfflineThreadsResponse offlineResponse = new Gson().fromJson(json, OfflineThreadsResponse.class);
        if (offlineResponse != null && offlineResponse.getErr() == 0) {
            OfflineThreadsResult result = offlineResponse.getResult();
            if (result != null) {

                final List<Thread> threadList = result.getThreads();
                // setSince gets the new list before anything else, and requestOfflineThreads reads
                // ITMessageClient.since for the next request.
                ITMessageClient.setSince(threadList);

                long since = request.getSince();
                // A since of 0 in the request is replaced by the current time in nanoseconds
                // (milliseconds × 1,000,000), the same upper bound the login path uses.
                if (since == 0) {
                    since = System.currentTimeMillis() * 1000000;
                }

                if (threadList != null && threadList.size() > 0) {
                    // As in the login path, any local thread in the window from since to the
                    // oldest returned last_update whose session id is not in the reply is deleted.
                    List<ThreadDB> threadDBList = DbUtils.getThreads(since, threadList.get(threadList.size() - 1).getLast_update());
                    if (threadDBList != null) {
                        for (ThreadDB threadDB : threadDBList) {
                            boolean isDelete = true;
                            for (Thread thread : threadList) {
                                if (thread.getSnap_msg().getSession_id().equals(threadDB.getSession_id())) {
                                    isDelete = false;
                                }
                            }
                            if (isDelete) {
                                DbUtils.deleteThreadDB(threadDB);
                            }
                        }
                    }

                    for (Thread thread : threadList) {
                        // A peer without csid or group_id, or a missing peer, is only logged.
                        // Saving goes ahead either way.
                        if (thread.getPeer() != null) {
                            String csid = thread.getPeer().getCsid();
                            String group_id = thread.getPeer().getGroup_id();
                            if (TextUtils.isEmpty(csid) && TextUtils.isEmpty(group_id)) {
                                LogUtils.e("loadOnlineThread " + thread.getPeer().getUid() + "/" + thread.getPeer().getCsid() + "/" + thread.getPeer().getGroup_id());
                            }
                        }
                        if (thread.getPeer() == null) {
                            LogUtils.e("loadOnlineThread peer null");
                        }
                        // Unlike login, each server thread is saved whether or not it already
                        // exists locally, after findUserInfo fills in user data and the snapshot
                        // status is set to 3.
                        thread.findUserInfo();
                        thread.getSnap_msg().setStatus(3);
                        ThreadDB.save(thread);
                    }
                } else {
                    // No threads returned: local threads from since downward are removed via
                    // deleteUserThreads(since).
                    DbUtils.deleteUserThreads(since);
                }
            }
        }
        ITMessageClient.getImHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ITMessageClient.getOfflineThreadsCallback() != null) {
                    ITMessageClient.getOfflineThreadsCallback().onResult(offlineResponse);
                }
            }
        });
    }

    /**
     * Handles a page of history. Server messages are stored, local rows are merged in, recalled
     * (status 5) entries are dropped, and the rebuilt list is delivered to one kind of listener.
     */
    private static void handleThreadMsgs(final Packet packet, String json) {
        final ThreadMsgsRequest request = new Gson().fromJson(packet.getJson(), ThreadMsgsRequest.class);
        final ThreadMsgsResponse response = new Gson().fromJson(json, ThreadMsgsResponse.class);
        if (response != null && response.getErr() == 0) {
            ThreadMsgs result = response.getResult();
            List<Msg> msgList = result.getMsg_list();
            if (msgList != null && msgList.size() > 0) {
                // The server order is reversed in place. From here on, element 0 provides the
                // session id, and elements 0 and last provide the bounds for the local queries
                // below.
                Collections.reverse(msgList);
                // 获取本地对应会话
                ThreadDB localThread = DbUtils.getThreadBySessionId(msgList.get(0).getSession_id());
                // 是否已拉取到会话的第一条消息
                boolean isLastMsg = false;
                // 保存从网络获取的消息
                for (Msg message : msgList) {
                    // 会话的第一条消息
                    if (message.getMsg_id() == 1) {
                        isLastMsg = true;
                    }
                    // 判断消息是否已读
                    if (localThread != null && message.getMsg_id() <= localThread.getPeerReadOffset()) {
                        message.setRead(true);
                    }
                    // Each message from the server is stored with status 3. Read marking uses the
                    // local thread's peer read offset, and none is marked when the thread is not
                    // stored locally.
                    message.setStatus(3);
                    MsgDB.saveMsg(message);
                }

                // 已到第一条消息时，查看本地是否有更早的消息
                if (isLastMsg) {
                    List<Msg> dbMsgList = DbUtils.getMsgList(msgList.get(0).getSession_id(), msgList.get(0).getCreated());
                    if (dbMsgList != null && dbMsgList.size() > 0) {
                        for (Msg msg : dbMsgList) {
                            // Local messages are prepended one at a time and the list is re-sorted
                            // by Msg's own ordering, so insertion order does not matter.
                            msgList.add(0, msg);
                        }
                        Collections.sort(msgList);
                    }
                }

                // 获取本地消息
                List<MsgDB> dbMsgList = DbUtils.getMsgDBList(msgList.get(0).getSession_id(), msgList.get(0).getMsg_id(), msgList.get(msgList.size() - 1).getMsg_id());
                // Local rows with ids between the current first and last msg_id are converted to
                // Msg and merged the same way before the recalled filter is applied.
                if (dbMsgList != null && dbMsgList.size() > 0) {
                    for (MsgDB message : dbMsgList) {
                        msgList.add(0, new Msg(message));
                    }
                    Collections.sort(msgList);
                }
                result.setMsg_list(removeRecalled(msgList));
                response.setResult(result);
            }
        }
        // Delivery order: a packet callback, if present, receives the response and nothing else is
        // told. Otherwise a to_msg_id other than -1 goes to the newest-messages callback, and -1
        // goes to every event receiver.
        ITMessageClient.getImHandler().post(new Runnable() {
            @Override
            public void run() {
                if (packet.getCallback() != null) {
                    packet.getCallback().onSuccess(response);
                    return;
                }
                if (request.getTo_msg_id() != -1) {
                    if (ITMessageClient.getNewestMsgsCallback() != null) {
                        ITMessageClient.getNewestMsgsCallback().onNewestMsgsResponse(response);
                    }
                } else {
                    if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                        for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                            receiver.onThreadMsgsResponse(response);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts one runnable that builds a fresh Thread from the same ThreadDB for each event receiver
     * and then for each notify receiver. It is package-visible because ThreadOffsetCallback calls
     * it after saving.
     */
    static void notifyThreadUpdate(final ThreadDB threadDB) {
        ITMessageClient.getImHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ITMessageClient.getImEventReceivers() != null && ITMessageClient.getImEventReceivers().size() > 0) {
                    for (IMEventReceiver receiver : ITMessageClient.getImEventReceivers()) {
                        receiver.onNotifyResponse(new Thread(threadDB));
                    }
                }
                // notify
                if (ITMessageClient.getNotifyReceivers() != null && ITMessageClient.getNotifyReceivers().size() > 0) {
                    for (IMNotifyReceiver receiver : ITMessageClient.getNotifyReceivers()) {
                        receiver.onNotifyResponse(new Thread(threadDB));
                    }
                }
            }
        });
    }

    /**
     * Reports whether a message continues the locally stored sequence without gaps. The new id
     * must equal the stored maximum or exceed it by one, and up to 20 local rows fetched from that
     * id must each repeat or drop by exactly one from the row before.
     */
    public static boolean isContinuousMsgs(Msg msg) {
        long newMsgId = Msg.getUsefulMsgId(msg);
        long maxMsgId = DbUtils.getMaxMsgId(ITMessageClient.imContext, msg.getSession_id(), newMsgId);
        LogUtils.e("newMsgId:" + newMsgId + ",maxMsgId:" + maxMsgId);
        // With a max of 50, ids 50 and 51 pass this gate and 53 returns false at once. An empty
        // local result also returns false.
        if (newMsgId == maxMsgId || newMsgId == maxMsgId + 1) {
            List<MsgDB> msgDBS = DbUtils.getMsgDBList(msg.getSession_id(), newMsgId, "20");
            LogUtils.e(msgDBS != null ? msgDBS.size() + "" : "");
            if (msgDBS != null && msgDBS.size() > 0) {// 检查本地消息id是否连续
                long tempMsgId = 0;
                for (int i = 0; i < msgDBS.size(); i++) {
                    long msgId = msgDBS.get(i).getMsg_id();
                    // The first row seeds tempMsgId. Ids 50, 49, 49, 48 give true, and 50, 48
                    // gives false at the second row.
                    if (i == 0 || tempMsgId == msgId || tempMsgId == msgId + 1) {
                        tempMsgId = msgId;
                    } else {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Same check as isContinuousMsgs, except includeBlockUser is passed to the local query that
     * fetches the rows being checked.
     */
    public static boolean isContinuousMsgsWithOption(Msg msg, boolean includeBlockUser) {
        long newMsgId = Msg.getUsefulMsgId(msg);
        long maxMsgId = DbUtils.getMaxMsgId(ITMessageClient.imContext, msg.getSession_id(), newMsgId);
        LogUtils.e("newMsgId:" + newMsgId + ",maxMsgId:" + maxMsgId);
        if (newMsgId == maxMsgId || newMsgId == maxMsgId + 1) {
            List<MsgDB> msgDBS = DbUtils.getMsgDBList(msg.getSession_id(), newMsgId, "20", includeBlockUser);
            LogUtils.e(msgDBS != null ? msgDBS.size() + "" : "");
            if (msgDBS != null && msgDBS.size() > 0) {// 检查本地消息id是否连续
                long tempMsgId = 0;
                for (int i = 0; i < msgDBS.size(); i++) {
                    long msgId = msgDBS.get(i).getMsg_id();
                    if (i == 0 || tempMsgId == msgId || tempMsgId == msgId + 1) {
                        tempMsgId = msgId;
                    } else {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static String generateRandomId() {
        // A signed random long in decimal, so the text may begin with "-". A new Random is created
        // on every call.
        return String.valueOf(new Random().nextLong());
    }

    /**
     * 判断消息类型是否为特殊类型
     */
    public static boolean isSpecialLocalType(int type) {
        // The resource array is reloaded on each call and searched linearly. An empty array yields
        // false.
        int[] typeArr = ITMessageClient.imContext.getResources().getIntArray(R.array.it_special_local_type);

        boolean result = false;
        if (typeArr.length > 0) {
            for (int name : typeArr) {
                if (name == type) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 去掉状态为5的消息
     */
    public static List<Msg> removeRecalled(List<Msg> msgList) {
        // Returns a new list and leaves the input unchanged. A null input gives an empty list.
        List<Msg> result = new ArrayList<>();
        if (msgList != null) {
            for (Msg msg : msgList) {
                if (5 != msg.getStatus()) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * Frames one request as header, id, command, payload. An empty string body gives a header
     * value of 12 and a 16-byte packet.
     */
    public Packet(Integer cmd, String json) {
        // The length is taken from the platform-default getBytes, the same encoding used for
        // payload below, so header and body agree.
        int head = 12 + (TextUtils.isEmpty(json) ? 0 : json.getBytes().length);
        this.header = CommonUtils.big_intToByte(head, 4);

        this.requestId = new byte[8];
        Random random = new Random();
        random.nextBytes(requestId);
        // Forces the low bit of the last id byte to 1, so the eight bytes are never all zero.
        requestId[7] |= 1;

        this.command = CommonUtils.big_intToByte(cmd, 4);
        this.payload = json.getBytes();
        this.packet = new byte[header.length + requestId.length + command.length + payload.length];

        this.json = json;

        // Copies each part at an offset equal to the summed lengths of the parts before it: 0, 4,
        // 12 and 16.
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(requestId, 0, packet, header.length, requestId.length);
        System.arraycopy(command, 0, packet, header.length + requestId.length, command.length);
        System.arraycopy(payload, 0, packet, header.length + requestId.length + command.length, payload.length);
    }

    /**
     * Same framing, plus a callback that replies with this packet can answer instead of the shared
     * listeners.
     */
    public Packet(Integer cmd, String json, TCallback callback) {
        this(cmd, json);
        this.callback = callback;
    }

    public LinkedBlockingQueue<Boolean> getResponseQueue() {
        return responseQueue;
    }

    public byte[] getPacket() {
        return packet;
    }

    public byte[] getRequestIdBytes() {
        return requestId;
    }

    public int getCommandValue() {
        // Decodes the 4 command bytes back into the int passed to the constructor.
        return CommonUtils.big_bytesToInt(command);
    }

    public String getJson() {
        return json;
    }

    public TCallback getCallback() {
        return callback;
    }

    /**
     * 发送该消息，消息本地状态修改为正在发送
     */
    public static void sendMessage(final Msg msg) {
        // The status is set on the caller's object before serializing, so the sent JSON carries
        // status 2. Reply case 5 and failure case 4 reparse this JSON as a SendRequest.
        msg.setStatus(2);
        SendRequest request = new SendRequest(msg);
        String json = new Gson().toJson(request);
        ChatManager.getInstance().sendRequest(4, json);
    }

    public static void requestOfflineThreads() {
        // Uses the since value that handleOfflineThreads last stored through setSince.
        OfflineThreadsRequest request = new OfflineThreadsRequest(ITMessageClient.since);
        String json = new Gson().toJson(request);
        ChatManager.getInstance().sendRequest(6, json);
    }

    public static void requestThreadMsgs(String session_id, String csid, long fromMsgId, long toMsgId, int size) {
        // The session is built from the current user's uid, the session id and the csid. The
        // request caps the page at 20 messages with fetch_hist false, and the reply is handled by
        // handleThreadMsgs.
        Session session = new Session(ITMessageClient.getUid(), session_id, csid);
        ThreadMsgsRequest request = new ThreadMsgsRequest(session);
        request.setFrom_msg_id(fromMsgId);
        request.setTo_msg_id(toMsgId);
        request.setMax(20);
        request.setFetch_hist(false);

        String json = new Gson().toJson(request);
        ChatManager.getInstance().sendRequest(8, json);
    }

    public static void postUpdateThreadOffset(UpdateThreadOffsetRequest request) {
        // A Handler created here is bound to the calling thread's Looper, so the runnable runs
        // later on that thread. The calling thread must have a Looper, or Android's constructor
        // throws.
        final Handler handler = new Handler();
        handler.post(new UpdateThreadOffsetRunnable(request));
    }

    public static void sendWithCallback(TCallback<String> callback) {
        // Command 35 with an empty body. Only the failure path, in notifySentCommand, is handled
        // in this class.
        ChatManager.getInstance().sendRequestWithCallback(35, "", callback);
    }

    /**
     * Sends an acknowledgement as command 2. The inbox is the current user, the peer gets uid and
     * csid only when they are non-empty, and type repeats the notification type being
     * acknowledged. The callers in this class always pass an empty id array.
     */
    private static void sendAckCmd(String inboxUid, String inboxCsid, String[] msgIDs, int type) {
        AckCmdRequest requestCmd = new AckCmdRequest();
        Peer inbox = new Peer();
        inbox.setUid(ITMessageClient.getUid());
        requestCmd.setInbox(inbox);

        Peer peer = new Peer();
        if (!TextUtils.isEmpty(inboxUid)) {
            peer.setUid(inboxUid);
        }
        if (!TextUtils.isEmpty(inboxCsid)) {
            peer.setCsid(inboxCsid);
        }
        requestCmd.setPeer(peer);

        requestCmd.setMsgIDs(msgIDs);
        requestCmd.setType(type);
        requestCmd.setApp(ITMessageClient.getApp());
        ChatManager.getInstance().sendRequest(2, new Gson().toJson(requestCmd));
    }
}
