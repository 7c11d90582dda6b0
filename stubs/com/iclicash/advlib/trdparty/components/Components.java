// Stand-in for the iclicash CPC ad SDK: the registry of host components the SDK may create.
package com.iclicash.advlib.trdparty.components;

import java.util.HashMap;
import java.util.Map;

public class Components {

    private static final Components INSTANCE = new Components();

    private final Map<String, ComponentCallback> components = new HashMap<>();

    public static Components getInstance() {
        return INSTANCE;
    }

    public synchronized void putComponents(String name, ComponentCallback callback) {
        components.put(name, callback);
    }

    public interface ComponentCallback {
        <T> T newInstance(Object... objects);
    }
}
