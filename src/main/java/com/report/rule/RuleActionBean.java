package com.report.rule;

/**
 * What to do with a matching report: "ignore", "sampling" (keep rate percent) or "instant"
 * (flag rate percent for instant upload).
 */
public class RuleActionBean {
    private String type;
    private int rate;

    public String getType() {
        return type;
    }

    public int getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "RuleActionBean{type='" + type + "', rate=" + rate + '}';
    }
}
