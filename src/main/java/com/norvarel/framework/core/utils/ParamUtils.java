/*
 * Holds the request-parameter pair type; a null name or value becomes the empty string, so
 * comparing and printing a pair never meets null.
 */
package com.norvarel.framework.core.utils;

/**
 * Request parameters as ordered name/value pairs.
 */
public final class ParamUtils {
    private ParamUtils() {
    }

    /**
     * One parameter; pairs sort by name, then value, as signing needs.
     */
    public static class NameValuePair implements Comparable<NameValuePair> {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name == null ? "" : name;
            this.value = value == null ? "" : value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int compareTo(NameValuePair other) {
            // Orders by name first and breaks ties by value, so duplicate names such as a=2 and
            // a=1 still sort deterministically, with a=1 first.
            int byName = name.compareTo(other.name);
            return byName != 0 ? byName : value.compareTo(other.value);
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }
}
