package com.brimevex.mall.entity;

/**
 * The server's "call you back" notification: shown `after` seconds in the background when `has` is set.
 */
public class PushConfigEntity {

    public boolean has;
    public long after;
    public String id;
    public String title;
    public String content;
    public String link;
}
