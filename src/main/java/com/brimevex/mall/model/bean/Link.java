/*
 * Holds a link string, a report flag, a string map of extra values and an integer map of feature
 * settings.
 */
package com.brimevex.mall.model.bean;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

import java.util.Map;

/**
 * @apiNote 跳转链接
 */
public class Link implements IBaseDTO {
    public String link;
    public boolean report;

    //动作埋点所需的参数
    public Map<String, String> extra;
    //跳转链接时设置功能的参数
    public Map<String, Integer> features;
}
