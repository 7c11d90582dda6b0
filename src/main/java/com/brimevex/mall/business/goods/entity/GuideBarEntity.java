package com.brimevex.mall.business.goods.entity;

import java.util.Map;

/**
 * Guide bar of the goods page: a dynamic template and the values it is filled with.
 */
public class GuideBarEntity {
    public String tpl;
    public Map<String, Object> data;
}
