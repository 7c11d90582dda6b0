package com.brinotia.innotechchat.callback;

/**
 * The peer has read a thread up to a new offset; the local thread row is already updated.
 */
public interface ThreadReadCallback {

    void onThreadRead();
}
