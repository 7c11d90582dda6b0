/*
 * Wraps the recommended group orders as data.list of RecommandGroupEntity; getData returns null
 * when the body has no data object.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.RecommandGroupEntity;
import java.util.List;

/**
 * Group orders recommended for joining.
 */
public class RecommandGroupResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Element type comes from RecommandGroupEntity, so that class defines each entry's fields.
         */
        private List<RecommandGroupEntity> list;

        public List<RecommandGroupEntity> getList() {
            return list;
        }
    }
}
