/*
 * Plain holder, not a BaseResponse, with two slots of the same Data shape, one named activity and
 * one named logistics.
 */
package com.brimevex.mall.im.response;

import java.io.Serializable;

public class NoticeData {

    public Data activity;


    public Data logistics;

    public class Data implements Serializable{

        /**
         * 最后一条消息时间
         */
        public long last_notice_time;

        /**
         * 强提醒条数
         */
        public int unread_count;

        /**
         * 广播表示已读条数
         */
        public int notice_count;

        /**
         * 显示文案
         */
        public String sub_title;
    }
}
