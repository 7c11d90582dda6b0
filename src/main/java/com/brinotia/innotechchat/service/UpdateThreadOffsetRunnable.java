/*
 * When run, serializes the offset-update request to JSON with Gson and sends it through
 * ChatManager as command 15; a null request sends nothing.
 */
package com.brinotia.innotechchat.service;

import com.google.gson.Gson;
import com.brinotia.innotechchat.ChatManager;
import com.brinotia.innotechchat.data.UpdateThreadOffsetRequest;

/**
 * Sends the read-offset update (command 15); the answer (16) is handled in Packet.
 */
final class UpdateThreadOffsetRunnable implements Runnable {

    private final UpdateThreadOffsetRequest request;

    UpdateThreadOffsetRunnable(UpdateThreadOffsetRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request == null) return;
        ChatManager.getInstance().sendRequest(15, new Gson().toJson(request));
    }
}
