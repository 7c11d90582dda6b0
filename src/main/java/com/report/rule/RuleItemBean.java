package com.report.rule;

import java.util.Arrays;
import java.util.Map;

/**
 * One rule: the report keys whose values, joined with ";", look up the action in data.
 */
public class RuleItemBean {
    private String[] keys;
    private Map<String, RuleActionBean> data;

    public String[] getKeys() {
        return keys;
    }

    public Map<String, RuleActionBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RuleItemBean{keys=" + Arrays.toString(keys) + ", data=" + data + '}';
    }
}
