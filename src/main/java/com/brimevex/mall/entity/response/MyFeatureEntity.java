package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * The "my features" row of the user center: one entry (name, count) per feature.
 */
public class MyFeatureEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RedOrderEntity.DataBean.ListBean> list;

        public List<RedOrderEntity.DataBean.ListBean> getList() {
            return list;
        }
    }
}
