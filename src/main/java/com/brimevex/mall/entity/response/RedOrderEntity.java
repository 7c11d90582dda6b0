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

        /**
         * One order state and its count; the field names follow the server's keys.
         */
        public static class ListBean {
            /** 1 to pay, 2 to share, 4 to deliver, 5 to receive, 6 to review. */
            public int OrderStatus;
            public int Quantity;
            /** Text shown instead of a count, e.g. for reviews. */
            public String Hint;
            public String DisplayName;

            public int getOrderStatus() {
                return OrderStatus;
            }

            public int getQuantity() {
                return Quantity;
            }

            public String getDisplayName() {
                return DisplayName;
            }
        }
    }
}
