// Stand-in for Tangram (tmall): the style of a cell, from the "style" object of its JSON.
package com.tmall.wireless.tangram.dataparser.concrete;

import org.json.JSONObject;

public class Style {
    /** width / height, NaN when not given */
    public float aspectRatio = Float.NaN;

    public void parseWith(JSONObject data) {
        if (data != null) {
            aspectRatio = (float) data.optDouble("aspectRatio", Double.NaN);
        }
    }
}
