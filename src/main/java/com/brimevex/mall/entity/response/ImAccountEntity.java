package com.brimevex.mall.entity.response;

/**
 * The user's own IM account: data.u (im id), data.p, data.im_token, data.a (push alias).
 */
public class ImAccountEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String u;
        private String p;
        private String a;
        private String im_token;

        public String getU() {
            return u;
        }

        public String getP() {
            return p;
        }

        public String getA() {
            return a;
        }

        public String getIm_token() {
            return im_token;
        }
    }
}
