/*
 * Response body for auto-reply data: online and offline greetings, an offline prompt and a titled
 * guide list of AutoReplyModel items, all under data.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.im.model.AutoReplyModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：自动回复模块（包括分流导购和自动回复）数据
 */
public class AutoReplyResponse extends BaseResponse {

    public Data data;

    /**
     * Guide is static, so it can be built without a response instance, unlike the inner Data
     * class.
     */
    public static class Guide implements Serializable {
        public String title;
        public ArrayList<AutoReplyModel> items;
    }

    public class Data implements Serializable {

        public String offline_prompt;
        public String online_greet;
        public String offline_greet;
        public Guide guide;
    }
}
