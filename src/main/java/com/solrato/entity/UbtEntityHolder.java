package com.solrato.entity;

import java.util.HashSet;

public final class UbtEntityHolder {

    public static class StringSetHolder {
        /**
         * Never initialised here, so readers must handle a null set.
         */
        public HashSet<String> values;
    }

    public static class MarkerA3 {
    }

    public static class MarkerB2 {
    }

    public static class MarkerC {
    }

    public static class MarkerD {
    }

    public static class MarkerE {
    }

    public static class MarkerG {
    }

    public static class MarkerH {
    }

    public static class MarkerI {
    }
}
