// Stand-in for the Aliyun player SDK: the callback for the first rendered frame.
package com.aliyun.player;

public interface IPlayer {

    interface OnRenderingStartListener {
        void onRenderingStart();
    }
}
