// Stand-in for the OPPO push SDK (SptDataMessage).
package com.coloros.mcssdk.e;

public class SptDataMessage {
    @Override
    public String toString() {
        return "SptDataMessage{}";
    }
}
