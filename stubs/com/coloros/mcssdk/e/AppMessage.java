// Stand-in for the OPPO push SDK (AppMessage).
package com.coloros.mcssdk.e;

public class AppMessage {
    @Override
    public String toString() {
        return "AppMessage{}";
    }
}
