/*
 * Parses one page of the stores the user follows. data.items holds one ItemsBean per store, with
 * its id, name, logo and open flag, and data.offset comes with the page. posId is the only field
 * with a setter, so it is the one value code can fill in after parsing.
 */
package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * One page of the stores the user follows.
 */
public class CollectShopListEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;
        /**
         * Kept as text exactly as the server sends it; it is not parsed here.
         */
        private String offset;

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getOffset() {
            return offset;
        }

        public static class ItemsBean {
            private long mall_id;
            private String mall_name;
            private String logo;
            /**
             * The getter is isIs_open because the field name itself begins with "is".
             */
            private boolean is_open;
            private String posId;

            public long getMall_id() {
                return mall_id;
            }

            public String getMall_name() {
                return mall_name;
            }

            public String getLogo() {
                return logo;
            }

            public boolean isIs_open() {
                return is_open;
            }

            public String getPosId() {
                return posId;
            }

            /**
             * The only setter in the bean; it lets posId be filled in after parsing.
             */
            public void setPosId(String posId) {
                this.posId = posId;
            }
        }
    }
}
