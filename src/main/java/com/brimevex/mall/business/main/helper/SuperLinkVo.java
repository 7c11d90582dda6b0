/*
 * Carries the activation result: the deep link, whether its events are reported, and extra report
 * data. The one-argument constructor sets report to false and leaves extra null.
 */
package com.brimevex.mall.business.main.helper;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

import java.util.Map;

public class SuperLinkVo implements IBaseDTO {
    public SuperLinkVo(String link, boolean report, Map<String, String> extra) {
        this.link = link;
        this.report = report;
        this.extra = extra;
    }

    public SuperLinkVo(String link) {
        this.link = link;
        this.report = false;
    }

    public String link;
    public boolean report;
    public Map<String, String> extra;
}
