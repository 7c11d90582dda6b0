package com.brimevex.mall.entity.webview;

/**
 * Chat-open request from a web or RN page: what the chat is about and with whom.
 */
public class ShopEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int type;
        // An order id when type is 2, otherwise a goods id.
        private String type_id;
        private String mallId;
        private String chunk;
        public String ref_mall_id;
        public String ref_mall_name;
        public String ref_mall_im;
        public String complaint_reason;
        public String suggestion_id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public String getChunk() {
            return chunk;
        }

        public void setChunk(String chunk) {
            this.chunk = chunk;
        }

    }
}
