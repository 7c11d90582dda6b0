/*
 * Response carrying a list of ConversationItem entries in data.list, together with an offset kept
 * as a string.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.im.model.ConversationItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：会话列表接口返回
 */
public class ConversationListResponse extends BaseResponse {

    public Data data;


    public class Data implements Serializable {
        public ArrayList<ConversationItem> list;
        public String offset;

    }
}
