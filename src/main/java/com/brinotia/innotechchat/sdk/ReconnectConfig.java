package com.brinotia.innotechchat.sdk;

/**
 * Waits, in seconds, before each reconnect attempt after the connection is lost; one attempt per
 * entry.
 */
public class ReconnectConfig {

    public static int[] reconnectIntervals = new int[]{1, 2, 4, 8, 16};
}
