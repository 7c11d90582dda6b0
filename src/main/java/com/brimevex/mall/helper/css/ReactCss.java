/*
 * Routes CSS requests by ReactType to one of two style managers and starts both of them together.
 */
package com.brimevex.mall.helper.css;

public class ReactCss {

    public static void initAll() {
        ReactCssManager.getInstance().init();
        BrickCssManager.getInstance().init();
    }

    public static String getCss(ReactType reactType, String dir) {
        if (reactType == ReactType.JIA_GE_HENG_FU) {
            return ReactCssManager.getInstance().getReactCss(dir);
        } else if (reactType == ReactType.BRICK) {
            return BrickCssManager.getInstance().getReactCss(dir);
        }
        // Any ReactType other than the two handled above gets an empty string.
        return "";
    }

    public static String getCurrentCode() {
        // Only the brick manager's code is reported.
        return BrickCssManager.getInstance().getCode();
    }

}
