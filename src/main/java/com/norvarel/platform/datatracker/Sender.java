package com.norvarel.platform.datatracker;

import java.util.HashMap;

/**
 * Posts a batch body to the tracking endpoint. getConfig is the config the sender was set up
 * with, the one trackers compare theirs against.
 */
public interface Sender {
    void send(String url, HashMap<String, String> headers, String body, PostCallback callback);

    TrackConfig getConfig();
}
