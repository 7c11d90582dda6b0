package com.brimevex.mall.business.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A brick drawn from a server template: the template and the values it is filled with.
 */
public class BrickReactModel implements Serializable {
    public String template;
    public Map<String, Object> data;
}
