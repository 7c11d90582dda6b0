// Stand-in for the vivo push SDK: the listener told about push on/off state changes.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
