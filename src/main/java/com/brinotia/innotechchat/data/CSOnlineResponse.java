package com.brinotia.innotechchat.data;

/**
 * Answer of c2s/cs/online: whether the service account is online now.
 */
public class CSOnlineResponse extends BaseResponse<Object> {

    private boolean online;

    public boolean isOnline() {
        return online;
    }
}
