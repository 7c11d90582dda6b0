/*
 * Response carrying a list of MessageItem entries plus a string offset, the same shape as the
 * conversation list response.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.im.model.MessageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：历史消息
 */
public class MessageListResponse extends BaseResponse {

    public Data data;

    public class Data implements Serializable {
        public ArrayList<MessageItem> list;
        public String offset;
    }
}
