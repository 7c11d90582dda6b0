// Stand-in for the OPPO push SDK (SptDataMessage).
package com.coloros.mcssdk.e;

public class d {
    @Override
    public String toString() {
        return "SptDataMessage{}";
    }
}
