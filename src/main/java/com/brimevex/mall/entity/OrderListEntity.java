package com.brimevex.mall.entity;

import java.util.List;

/**
 * Order list as the order API returns it, and the status label used when an order is sent into a
 * chat. The labels follow the status comments of the order list buttons.
 */
public class OrderListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Label for an order: a refund state other than 0 wins over the process state.
     */
    public static String getStatus(int processStatus, int refundStatus) {
        switch (refundStatus) {
            case 0:
                break;
            case 1:
                return "退款中";
            case 2:
                return "退款成功";
            case 3:
            case 4:
                return "退款失败";
            case 5:
                return "退货退款";
            default:
                return "退款中";
        }
        switch (processStatus) {
            case 1:
                return "待付款";
            case 2:
                return "待分享";
            case 3:
                return "待拼单";
            case 4:
                return "待发货";
            case 5:
                return "待收货";
            case 6:
                return "待评价";
            case 7:
            case 9:
                return "已评价";
            case 8:
                return "确认收货";
            default:
                return "";
        }
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
        }
    }
}
