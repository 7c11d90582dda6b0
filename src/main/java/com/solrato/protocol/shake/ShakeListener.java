package com.solrato.protocol.shake;

/**
 * Told when shake detection is switched on or off (stopped = true when it was turned off).
 */
public interface ShakeListener {
    void onStateChanged(boolean stopped);
}
