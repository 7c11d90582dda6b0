package com.brinotia.imui.bean;

import com.brinotia.innotechchat.data.Msg;

/**
 * Posted on the event bus when a goods tip was sent, so its row (at position) is removed.
 */
public class HideTipCell {

    public int position;
    public Msg msg;
}
