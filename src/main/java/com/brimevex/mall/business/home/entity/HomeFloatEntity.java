/*
 * Data holder for a list of floats, each with a position, id, template, raw data map and a
 * ReactBean.
 */
package com.brimevex.mall.business.home.entity;

import com.obvelia.base.view.react.ReactBean;

import java.util.List;
import java.util.Map;

public class HomeFloatEntity {
    public List<HFloat> floats;

    public static class HFloat {
        public String pos;
        public String id;
        public String tpl;
        public Map data;
        public ReactBean reactBean;
    }
}
