package com.brimevex.mall.business.classify.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The classification tabs of the classify page (left column).
 */
public class ClassifyTabEntity implements Serializable {

    public List<ClassifyTabItem> list;

    public static class ClassifyTabItem implements Serializable {
        public String id;
        public String name;
        /**
         * Set on the client for reports: the tab's resource id and position id.
         */
        public String resId;
        public String posId;
    }
}
