package com.brimevex.mall.im.model;

import java.io.Serializable;

/**
 * Checking with the server whether a chat session may be evaluated; the answer's code and message
 * tell.
 */
public class EvaluateVerify {

    public static class Param implements Serializable {
        public String mall_id;
        public String sid;
    }

    /**
     * The data of the answer; its code and message carry the result.
     */
    public static class ResData implements Serializable {
    }
}
