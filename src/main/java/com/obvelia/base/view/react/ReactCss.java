/*
 * Decoded payload wrapper holding a minimum platform version and raw layout JSON.
 */
package com.obvelia.base.view.react;

import com.google.gson.JsonObject;

public class ReactCss {
    public float minVersion;
    public JsonObject content;
}
