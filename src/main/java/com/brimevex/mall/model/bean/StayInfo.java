package com.brimevex.mall.model.bean;

import java.util.Map;

/**
 * The "stay" dialog offered when the user leaves the app: its template, data, report data and link.
 */
public class StayInfo {

    public String tpl;
    public Map<String, Object> data;
    public String tdata;
    public String link;
}
