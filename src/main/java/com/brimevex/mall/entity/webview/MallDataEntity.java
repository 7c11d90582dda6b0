/*
 * Wraps a nested Items object, which carries a single long mallId, under a data field.
 */
package com.brimevex.mall.entity.webview;

public class MallDataEntity {

    /**
     * data : {"mallId":123}
     */

    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so code that builds one directly needs an enclosing MallDataEntity
     * instance; mallId stays 0 until set.
     */
    public class Items {
        /**
         * mallId : 123
         */

        private long mallId;

        public long getMallId() {
            return mallId;
        }

        public void setMallId(long mallId) {
            this.mallId = mallId;
        }
    }
}
