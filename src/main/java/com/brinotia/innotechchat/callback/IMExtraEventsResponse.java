package com.brinotia.innotechchat.callback;

/**
 * Server events outside the message flow.
 */
public interface IMExtraEventsResponse {

    /**
     * The conversation was handed from the robot to a human agent; data is the event's JSON.
     */
    void onAutoTransToHuman(String data);
}
