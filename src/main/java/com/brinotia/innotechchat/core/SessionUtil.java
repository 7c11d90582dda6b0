package com.brinotia.innotechchat.core;

/**
 * Builds the session id that names a conversation locally and on the wire.
 */
public class SessionUtil {

    /**
     * The session between my uid and the service account csid, e.g. ("cs1", "u9") gives
     * "cs1_u9".
     */
    public static String getSessionId(String csid, String uid) {
        return csid + "_" + uid;
    }

    /**
     * The session between two users, independent of their order, e.g. ("u9", "u2") gives
     * "u2_u9".
     */
    public static String getSessionIdByUid(String uid1, String uid2) {
        String a = uid1 == null ? "" : uid1;
        String b = uid2 == null ? "" : uid2;
        return a.compareTo(b) <= 0 ? a + "_" + b : b + "_" + a;
    }
}
