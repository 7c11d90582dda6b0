/*
 * Holds one chat message: its type and two timestamps around a Message. The Message carries sender
 * and recipient, text or data, a Body, an Ext with id, title, price, image and status, and a local
 * path, file name and length.
 */
package com.brimevex.mall.im.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class MessageItem implements Bindable, Serializable {

    public static class Body implements Serializable {
        public String type;
        /**
         * Typed as Object, so its actual shape after parsing depends on the body type and the
         * reader must check it.
         */
        public Object msg;
    }

    public static class Ext implements Serializable {
        public String id;
        public String type;
        public String title;
        public String price;
        public String thumbImage;
        public String status;
    }

    public static class Message implements Serializable {
        public Body body;
        public String id;
        public String to;
        public String from;
        public Ext ext;
        public String type;
        public String msg;
        public String data;
        public String localPath;
        public String filename;
        public int length;
    }

    public String type;
    public Message message;
    public long message_time;
    public long save_time;
}
