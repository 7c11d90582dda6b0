/*
 * Computes screen coordinates for a popup anchored to a view v. calculatePopupWindowPos asks
 * isShowDown whether the popup fits below v, then picks x by comparing the content width with v's
 * width and the space on each side, and y below v or overlapping v's lower half from above. v must
 * already be laid out, since its measured size is read directly.
 */
package com.brimevex.mall.business.order.helper;

import android.view.View;

import com.brimevex.mall.utils.DisplayUtils;

public class PopupWindowHelper {
    //计算弹框的位置
    public static int[] calculatePopupWindowPos(View view, View v, int paddingEndOrStart, int contentLength) {
        int[] position = new int[2];
        int[] contentVPos = new int[2];
        //获取v在整个屏幕的位置
        v.getLocationOnScreen(contentVPos);
        int contentWidth = DisplayUtils.getScreenWidth(v.getContext());
        int addBtnHeight = v.getMeasuredHeight();
        int addBtnWidth = v.getMeasuredWidth();

        // A zero spec is UNSPECIFIED, so the popup content reports its natural height even though
        // it is not attached.
        view.measure(0, 0);
        int popupWindowHeight = view.getMeasuredHeight();
        //v下方空间足够时，显示在v的下方
        if (isShowDown(view, v, paddingEndOrStart)) {
            // Narrow content is centered under v: with v at x 100, width 200 and content 120, x is
            // 100 + 40 = 140.
            if (contentLength <= addBtnWidth) {
                //内容宽度小于按钮宽度
                position[0] = contentVPos[0] + (addBtnWidth - contentLength) / 2;

            } else {
                //内容宽度大于按钮宽度
                if (contentVPos[0] < contentLength) {
                    //v左侧空间小于内容宽度
                    position[0] = contentVPos[0] / 2;
                } else if (contentWidth - contentVPos[0] > contentLength) {
                    //v右侧空间大于内容宽度
                    position[0] = contentVPos[0] - Math.abs(contentLength - addBtnWidth) / 2;
                } else {
                    //靠屏幕右侧摆放
                    position[0] = contentWidth - contentLength - addBtnWidth / 2;
                }
            }
            // The popup's top edge sits on v's bottom edge.
            position[1] = contentVPos[1] + addBtnHeight;
        } else {
            //否则显示在v的上方
            if (contentVPos[0] < contentLength) {
                //v左侧空间小于内容宽度
                position[0] = contentVPos[0] / 2;
            } else if (contentWidth - contentVPos[0] > contentLength) {
                //v右侧空间大于内容宽度
                position[0] = contentVPos[0] - Math.abs(contentLength - addBtnWidth) / 2;
            } else {
                //靠屏幕右侧摆放
                position[0] = contentWidth - contentLength - addBtnWidth / 2;
            }

            // The popup's bottom lands at v's vertical middle: top 800, popup 300 and v height 100
            // give 800 - 300 + 50 = 550.
            position[1] = contentVPos[1] - popupWindowHeight + addBtnHeight / 2;
        }
        return position;
    }

    //求出当前坐标的view中心点的坐标
    public static int[] getPositionViewCenterPos(View v) {
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int viewHeight = v.getMeasuredHeight();
        int viewWidth = v.getMeasuredWidth();
        position[0] = position[0] + viewWidth / 2;
        position[1] = position[1] + viewHeight / 2;
        return position;
    }

    //计算view是显示在v下方还是上方
    public static boolean isShowDown(View view, View v, int paddingEndOrStart) {
        int[] contentVPos = new int[2];
        //获取v在整个屏幕的位置
        v.getLocationOnScreen(contentVPos);
        int contentHeight = DisplayUtils.getScreenHeight(v.getContext());
        int viewHeight = v.getMeasuredHeight();

        view.measure(0, 0);
        int contentSubHeight = view.getMeasuredHeight();

        //View在View的下方
        if (contentHeight - contentVPos[1] - viewHeight > contentSubHeight + paddingEndOrStart) {
            return true;

        }
        return false;
    }
}
