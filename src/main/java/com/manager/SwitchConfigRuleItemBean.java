package com.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * One switch rule as the server sends it: whether it is on and its extra values.
 */
public class SwitchConfigRuleItemBean {
    private Boolean is_on;
    private Map<String, Object> extra;

    public boolean isOn() {
        return is_on != null && is_on;
    }

    /**
     * Never null; empty when the rule has no extras.
     */
    public Map<String, Object> getExtras() {
        return extra == null ? new HashMap<String, Object>() : extra;
    }
}
