package com.report.rule;

/**
 * Server answer of the rule-file check: the current version and where to download it.
 */
public class RuleDataBean {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
