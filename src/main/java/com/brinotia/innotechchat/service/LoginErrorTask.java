/*
 * Runnable that reports a failed login (code -1) to the client's registered receiver.
 */
package com.brinotia.innotechchat.service;

import com.brinotia.innotechchat.ITMessageClient;

final class LoginErrorTask implements Runnable {
    @Override
    public void run() {
        ITMessageClient.getImReceiver().onLogin(-1, "login error");
    }
}
