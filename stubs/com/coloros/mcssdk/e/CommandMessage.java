// Stand-in for the OPPO push SDK (CommandMessage).
package com.coloros.mcssdk.e;

public class CommandMessage {
    @Override
    public String toString() {
        return "CommandMessage{}";
    }
}
