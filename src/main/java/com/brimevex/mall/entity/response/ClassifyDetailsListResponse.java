/*
 * Gson target for one page of a channel's goods. ClassifyDetailFrgt parses the response body into
 * it, checks the code inherited from BaseResponse, then reads goods and offset from the nested
 * Items.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.GoodsBaseEntity;

import java.util.List;

public class ClassifyDetailsListResponse extends BaseResponse {

    /**
     * Null when the body has no data object, and the fragment checks for that before it reads
     * goods.
     */
    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }

    public class Items {
        private List<GoodsBaseEntity> goods;
        /**
         * Paging cursor that the fragment sends back as the next request's offset. An empty value
         * marks the last page.
         */
        private String                offset;
        private List<Opts>            opts;

        public List<GoodsBaseEntity> getGoods() {
            return goods;
        }

        public String getOffset() {
            return offset;
        }

        public List<Opts> getOpts() {
            return opts;
        }

        public void setGoods(List<GoodsBaseEntity> goods) {
            this.goods = goods;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setOpts(List<Opts> opts) {
            this.opts = opts;
        }

        public class Opts {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
