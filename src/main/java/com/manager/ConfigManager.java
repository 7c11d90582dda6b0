package com.manager;

import java.util.Map;

/**
 * Remote configuration values by name; they are the extras of the remote switch of that name.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config's values, or null before the switches are loaded or when there is no such
     * config.
     */
    public Map<String, Object> getConfig(String name) {
        return SwitchConfigManager.getInstance().getExtras(name);
    }
}
