package com.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The experiment parameters kept on disk between launches.
 */
public class AbTestCacheEntity {
    public Map<String, String> params;

    public AbTestCacheEntity() {
    }

    public AbTestCacheEntity(Map<String, String> params) {
        this.params = params == null ? null : new HashMap<>(params);
    }
}
