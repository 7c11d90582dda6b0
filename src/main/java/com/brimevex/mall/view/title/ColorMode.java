package com.brimevex.mall.view.title;

/**
 * Colour scheme of the title bar: LIGHT is a white bar with dark text and back arrow (and dark
 * status bar text), DARK a black bar with white ones.
 */
public enum ColorMode {
    LIGHT(0xFFFFFFFF, 0xFF333333, 0xFF333333),
    DARK(0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF);

    public final int bgColor;
    public final int colorOfBackBtn;
    public final int colorOfTitleText;

    ColorMode(int bgColor, int colorOfBackBtn, int colorOfTitleText) {
        this.bgColor = bgColor;
        this.colorOfBackBtn = colorOfBackBtn;
        this.colorOfTitleText = colorOfTitleText;
    }
}
