package com.github.mzule.activityrouter.router;

import java.util.Map;

/**
 * How a route's parameters go into the extras: every parameter is a string, and transfer renames
 * a parameter (uri name to extra name) when set.
 */
public class ExtraTypes {

    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public Map<String, String> getTransfer() {
        return transfer;
    }

    /**
     * The extra name for a uri parameter.
     */
    public String transfer(String name) {
        if (transfer == null) {
            return name;
        }
        String renamed = transfer.get(name);
        return renamed != null ? renamed : name;
    }
}
