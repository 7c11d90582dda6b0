/*
 * Label and link of the button that takes the place of the buy buttons, plus its text colour.
 */
package com.brimevex.mall.business.goods.entity;

public class OverlapButton {
    private String text;
    private String link;
    /**
     * Text colour, e.g. "#FFFFFF".
     */
    public String foreground;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
