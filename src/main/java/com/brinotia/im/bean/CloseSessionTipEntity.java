package com.brinotia.im.bean;

/**
 * Tip shown when the service closes a chat session.
 */
public class CloseSessionTipEntity {

    public String tip;
}
