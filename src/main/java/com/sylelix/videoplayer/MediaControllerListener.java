/*
 * Click callbacks for the close button, the full-screen toggle and the top-right close button.
 */
package com.sylelix.videoplayer;

public interface MediaControllerListener {
    void onCloseClick();

    //点击全屏按钮
    boolean onFullScreenClick(boolean isFullScreen);

    //右上角的关闭按钮
    void onCloseRightClick();
}
