package com.norvarel.framework.http.init;

/**
 * Generated per business module: registers that module's API hosts for the environment.
 */
public interface ApiInitializer {
    void init(boolean isDev);
}
