package com.report.rule;

import java.util.List;

/**
 * The downloaded split-rule file: a list of rules tried in order.
 */
public class RuleResultBean {
    private List<RuleItemBean> items;

    public List<RuleItemBean> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "RuleResultBean{items=" + items + '}';
    }
}
