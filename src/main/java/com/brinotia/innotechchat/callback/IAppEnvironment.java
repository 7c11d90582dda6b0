package com.brinotia.innotechchat.callback;

/**
 * Tells the SDK which server set (test or release) the host app talks to.
 */
public interface IAppEnvironment {

    enum Environment {
        TEST,
        RELEASE
    }

    Environment getEnvironment();
}
