/*
 * Wraps the unread-notices reply: a data object with a subtitle, the last notice time as an int,
 * an unread count and a notice count.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.net.BaseResponse2;

import java.io.Serializable;

/**
 * desc   : 未读消息数
 */

public class NoticeUnreadResponse extends BaseResponse2 {

    public class Data implements Serializable {
        public String sub_title;
        public int last_notice_time;
        public int unread_count;
        public int notice_count;
    }

    public Data data;
}
