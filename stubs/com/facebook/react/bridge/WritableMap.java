// Stand-in for React Native: a map passed back to JS.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);
}
