package com.network.environment.config;

import com.solrato.base.config.EnvironmentManager;

/**
 * Switches the server environment from the debug tools. The choice is saved through
 * EnvironmentManager and read back at once.
 */
public class EnvironmentSwitcher {

    /**
     * In EnvironmentManager's numbering: 0 production, 1 test (sit), 2 pre-release (uat).
     */
    public enum Environment {
        Product(0),
        Sit(1),
        Uat(2);

        private final int value;

        Environment(int value) {
            this.value = value;
        }
    }

    public static void setEnvironment(Environment environment) {
        if (environment == null) {
            return;
        }
        EnvironmentManager.setEnvironment(environment.value);
        EnvironmentManager.reloadEnvironment();
    }
}
