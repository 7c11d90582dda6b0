package com.brimevex.mall.helper.css;

import java.util.HashMap;
import java.util.Map;

/**
 * A style set from the server: its version code (sent back on the next fetch) and the CSS text
 * of each template directory.
 */
public class ReactStyle {

    public String code;
    public Map<String, String> style_map;

    /**
     * Takes over a newer response: its code when it has one, and its entries over the ones held.
     */
    public void merge(ReactStyle other) {
        if (other == null) {
            return;
        }
        if (other.code != null && other.code.length() > 0) {
            code = other.code;
        }
        if (other.style_map != null && !other.style_map.isEmpty()) {
            if (style_map == null) {
                style_map = new HashMap<>();
            }
            style_map.putAll(other.style_map);
        }
    }
}
