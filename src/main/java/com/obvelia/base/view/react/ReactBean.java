/*
 * Describes one node of a JSON-driven view tree that Gson fills from a layout document. Every
 * attribute is a raw string, so numbers, colors and flags are parsed wherever the node is
 * rendered, and an absent key stays null. A node gets children either directly through items or
 * through a ReactItem, which names a data expression and a set of Templates that ReactDataUtil
 * copies once per data element. Equality is by value across the whole subtree, including nested
 * items and templates.
 */
package com.obvelia.base.view.react;

import com.solrato.base.binder.BaseItem;

import java.util.List;
import java.util.Objects;

public class ReactBean implements BaseItem {
    /**
     * Node kind; the GROUP to LAYER constants below hold the kind names declared in this class.
     */
    public String type;
    public String id;
    /**
     * Position and size as raw strings; nothing here parses or checks them.
     */
    public String x, y, w, h;
    public String paddingLeft, paddingRight, paddingTop, paddingBottom;
    public String bgUrl;
    public String bgColor;
    public String borderColor;
    public String borderWidth;
    public String bold;
    public String labelBgColor;
    public String pointTextColor;
    public String pointPaddingH;
    public String labelPaddingV;
    public String labelPaddingH;

    public String lineBreak;
    /**
     * Per-corner radii, compared by value, so two nodes with equal corners are equal even when
     * they hold different CornerRadius objects.
     */
    public CornerRadius cornerRadius;
    /**
     * ReactReportUtil reports a non-empty click as an impression event, for the root and its
     * direct children only.
     */
    public String click;
    /**
     * For direct children of the root, ReactDataUtil expands this into items and sets it to null,
     * but only when the expansion yields at least one node.
     */
    public ReactItem reactItem;
    /**
     * After ReactDataUtil.parseReactBean the root's list is never null; it is empty when the
     * document had no children.
     */
    public List<ReactBean> items;

    public String text;
    public String textColor;
    public String fontSize;
    public String fontWeight;
    public String alignmentH;
    public String alignmentV;
    public String maxWidth, maxHeight;
    public String interSpace;
    public String url;
    public String timeS, timeType;

    public static final String GROUP = "group";
    public static final String TXT = "txt";
    public static final String IMG = "img";
    public static final String TIME = "time";
    public static final String SCROLL = "scroll";
    public static final String LAYER = "layer";

    /**
     * Radii for the four corners, named by side and then top or bottom.
     */
    public static class CornerRadius {
        public String leftT, leftB;
        public String rightT, rightB;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CornerRadius)) return false;
            CornerRadius that = (CornerRadius) o;
            return Objects.equals(leftT, that.leftT) &&
                    Objects.equals(leftB, that.leftB) &&
                    Objects.equals(rightT, that.rightT) &&
                    Objects.equals(rightB, that.rightB);
        }

        @Override
        public int hashCode() {
            return Objects.hash(leftT, leftB, rightT, rightB);
        }
    }

    /**
     * Describes a repeated child list: dataSource is an expression for the data, typeSource an
     * expression read from each element to pick a template, and an empty typeSource makes every
     * element use the first template.
     */
    public static class ReactItem {
        public String dataSource;
        public String typeSource;
        public List<Template> templates;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ReactItem)) return false;
            ReactItem reactItems = (ReactItem) o;
            return Objects.equals(dataSource, reactItems.dataSource) &&
                    Objects.equals(typeSource, reactItems.typeSource) &&
                    Objects.equals(templates, reactItems.templates);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataSource, typeSource, templates);
        }
    }

    /**
     * The id is matched against String.valueOf of the element's typeSource value, so it must be
     * written exactly as that string.
     */
    public static class Template {
        public String id;
        public ReactBean template;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Template)) return false;
            Template template1 = (Template) o;
            return Objects.equals(id, template1.id) &&
                    Objects.equals(template, template1.template);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, template);
        }
    }

    /**
     * Compares all 37 instance fields, recursing through items, reactItem and their templates, so
     * the cost grows with the size of the tree; a new field must be added here and in hashCode
     * together.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReactBean)) return false;
        ReactBean reactBean = (ReactBean) o;
        return Objects.equals(id, reactBean.id) &&
                Objects.equals(type, reactBean.type) &&
                Objects.equals(x, reactBean.x) &&
                Objects.equals(y, reactBean.y) &&
                Objects.equals(w, reactBean.w) &&
                Objects.equals(h, reactBean.h) &&
                Objects.equals(paddingLeft, reactBean.paddingLeft) &&
                Objects.equals(paddingRight, reactBean.paddingRight) &&
                Objects.equals(paddingTop, reactBean.paddingTop) &&
                Objects.equals(paddingBottom, reactBean.paddingBottom) &&
                Objects.equals(bgUrl, reactBean.bgUrl) &&
                Objects.equals(bgColor, reactBean.bgColor) &&
                Objects.equals(borderColor, reactBean.borderColor) &&
                Objects.equals(borderWidth, reactBean.borderWidth) &&
                Objects.equals(bold, reactBean.bold) &&
                Objects.equals(lineBreak, reactBean.lineBreak) &&
                Objects.equals(cornerRadius, reactBean.cornerRadius) &&
                Objects.equals(click, reactBean.click) &&
                Objects.equals(reactItem, reactBean.reactItem) &&
                Objects.equals(items, reactBean.items) &&
                Objects.equals(text, reactBean.text) &&
                Objects.equals(textColor, reactBean.textColor) &&
                Objects.equals(fontSize, reactBean.fontSize) &&
                Objects.equals(fontWeight, reactBean.fontWeight) &&
                Objects.equals(alignmentH, reactBean.alignmentH) &&
                Objects.equals(alignmentV, reactBean.alignmentV) &&
                Objects.equals(maxWidth, reactBean.maxWidth) &&
                Objects.equals(maxHeight, reactBean.maxHeight) &&
                Objects.equals(url, reactBean.url) &&
                Objects.equals(timeS, reactBean.timeS) &&
                Objects.equals(timeType, reactBean.timeType) &&
                Objects.equals(labelBgColor, reactBean.labelBgColor) &&
                Objects.equals(pointTextColor, reactBean.pointTextColor) &&
                Objects.equals(labelPaddingV, reactBean.labelPaddingV) &&
                Objects.equals(labelPaddingH, reactBean.labelPaddingH) &&
                Objects.equals(pointPaddingH, reactBean.pointPaddingH) &&
                Objects.equals(interSpace, reactBean.interSpace);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal nodes at equal hash codes.
        return Objects.hash(id, type, x, y, w, h, paddingLeft, paddingRight, paddingTop, paddingBottom, bgUrl, bgColor, borderColor, borderWidth, bold, lineBreak, cornerRadius, click, reactItem, items, text, textColor, fontSize, fontWeight, alignmentH, alignmentV, maxWidth, maxHeight, url, timeS, timeType, labelBgColor, pointTextColor, labelPaddingV, labelPaddingH, pointPaddingH, interSpace);
    }
}
