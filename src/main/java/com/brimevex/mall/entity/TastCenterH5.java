/*
 * Holds a URL query string, preset to a fixed value beginning with '?', that callers read or
 * replace.
 */
package com.brimevex.mall.entity;

public class TastCenterH5 {
    private String parameter = "?__disable_token_cache=1&__replace=1&ref_page_name=bottom_tabbar";

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

}
