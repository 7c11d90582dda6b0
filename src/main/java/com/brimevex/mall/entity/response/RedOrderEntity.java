package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * Order counts per order state, shown as badges on the order tiles.
 */
public class RedOrderEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String displayName;
            private int quantity;

            public String getDisplayName() {
                return displayName;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }
}
