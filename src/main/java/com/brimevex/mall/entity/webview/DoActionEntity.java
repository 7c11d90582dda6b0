package com.brimevex.mall.entity.webview;

import java.util.Map;

/**
 * An action asked for by a web or RN page, with its parameters.
 */
public class DoActionEntity {

    private String action;
    private Map<String, String> data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
