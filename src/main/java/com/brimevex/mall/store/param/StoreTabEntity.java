package com.brimevex.mall.store.param;

/**
 * One tab of the shop page. The type picks the page: 1 recommended goods, 0 all goods, any other
 * value the category page.
 */
public class StoreTabEntity {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_CLASSIFY = 2;

    private final int type;

    public StoreTabEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Stable id of the tab, the same for the same type. */
    public String getId() {
        switch (type) {
            case TYPE_RECOMMEND:
                return "recommend";
            case TYPE_LIST:
                return "goods";
            default:
                return "classify";
        }
    }

    public String getTitle() {
        switch (type) {
            case TYPE_RECOMMEND:
                return "推荐";
            case TYPE_LIST:
                return "全部商品";
            default:
                return "分类";
        }
    }
}
