package com.github.galnobex.libs.basic.router;

/**
 * Knows the service for each type name; the Application implements it and RouterManager asks it
 * once per type.
 */
public interface RouterServiceBuilder {
    RouterService getService(String templateType);
}
