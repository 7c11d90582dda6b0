package com.brinotia.innotechchat.sdk;

import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.db.DbUtils;
import com.brinotia.innotechchat.db.MsgDB;
import com.brinotia.innotechchat.service.Packet;

/**
 * Chat operations offered to the chat screens.
 */
public class CsChatClient {

    /**
     * Sends a failed message again. With renewClientId the message goes out as a new one (new
     * client id and time); otherwise it keeps its identity, so the shown row is updated in place.
     */
    public static void reSendMsg(Msg msg, boolean renewClientId) {
        if (msg == null) return;
        MsgDB stored = DbUtils.getMsgDBByClientMsgId(msg.getSession_id(), msg.getClient_msg_id());
        if (renewClientId) {
            msg.setClient_msg_id(Packet.generateRandomId());
            msg.setCreated(System.currentTimeMillis() * 1000 * 1000);
        }
        msg.setStatus(1);
        if (stored != null && !renewClientId) {
            stored.setStatus(1);
            stored.save();
        } else {
            MsgDB.saveMsg(msg);
        }
        ITMessageClient.reSendMsg(msg);
    }
}
