// Stand-in for React Native: creates the maps passed back to JS, here plain hash maps.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {

    public static WritableMap createMap() {
        return new HashWritableMap();
    }

    private static class HashWritableMap extends HashMap<String, Object> implements WritableMap {
        @Override
        public void putString(String key, String value) {
            put(key, value);
        }
    }
}
