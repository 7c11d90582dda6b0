package com.brinotia.imui.activity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat screen. It also holds the covers of videos still being uploaded, keyed by the client
 * id of their message, so their rows can show a cover before the upload gives a snapshot url.
 */
public class NewChatActivity extends BrinotiaBaseChatActivity {

    private final Map<String, Bitmap> videoCovers = new HashMap<>();

    /**
     * The cover of the video message with this client id, or null when none is held.
     */
    public Bitmap getVideoCoverByMsgId(String clientMsgId) {
        return clientMsgId == null ? null : videoCovers.get(clientMsgId);
    }
}
