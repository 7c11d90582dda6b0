/*
 * Holds one shared int flag, set to 1 once when the class first loads.
 */
package com.brimevex.mall.app;

public class AppConstants {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 1;
    }

}
