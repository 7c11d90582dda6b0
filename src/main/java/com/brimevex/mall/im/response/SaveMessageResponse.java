/*
 * Response whose data carries a success flag, a time and id pair for each message in message_rets,
 * and an online flag per im_id in user_status.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：消息转发、存储返回
 */
public class SaveMessageResponse extends BaseResponse {
    public Data data;


    public static class MessageRets implements Serializable {
        /**
         * These two fields use capitalised names, unlike the snake_case fields elsewhere in this
         * file.
         */
        public String MessageTime;
        public String MessageId;
    }

    public static class UserStatus implements Serializable {
        public String im_id;
        public boolean online;
    }



    public class Data implements Serializable {
        public ArrayList<MessageRets> message_rets;
        public boolean success;
        public ArrayList<UserStatus> user_status;
    }
}
