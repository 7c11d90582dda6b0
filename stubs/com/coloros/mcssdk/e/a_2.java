// Stand-in for the OPPO push SDK (AppMessage).
package com.coloros.mcssdk.e;

public class a_2 {
    @Override
    public String toString() {
        return "AppMessage{}";
    }
}
