/*
 * Plain data holder: a nested Extra with one tdata string, and an out_source map from strings to
 * strings.
 */
package com.brimevex.mall.business.goods.entity;

import java.util.Map;

public class ExtraEntity {

    public Extra extra;
    public Map<String, String> out_source;

    public static class Extra {
        public String tdata;
    }
}
