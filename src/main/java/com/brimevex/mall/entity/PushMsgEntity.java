package com.brimevex.mall.entity;

/**
 * A push message's payload: type, schema to open, url and extra data.
 */
public class PushMsgEntity {

    public int type;
    public String schema;
    public String url;
    public String extra;
}
