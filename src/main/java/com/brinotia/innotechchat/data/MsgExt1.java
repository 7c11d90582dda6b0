package com.brinotia.innotechchat.data;

/**
 * Extension of a voice message: whether the receiver has played it yet.
 */
public class MsgExt1 {

    private boolean played;

    public static MsgExt1 getVoiceExt() {
        MsgExt1 ext = new MsgExt1();
        ext.played = false;
        return ext;
    }
}
