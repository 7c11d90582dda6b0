/*
 * Callback interface that receives one boolean result for a socket send.
 */
package com.brinotia.innotechpush.callback;

public interface SocketSendCallback {

    void onResult(boolean sure);
}
