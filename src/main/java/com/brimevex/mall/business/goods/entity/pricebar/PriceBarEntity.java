package com.brimevex.mall.business.goods.entity.pricebar;

import java.util.List;
import java.util.Map;

/**
 * Price bar of the goods page: the templates that take turns by time and the values they show.
 */
public class PriceBarEntity {
    public List<TemplateEntity> styles;
    public Map<String, Object> values;

    /**
     * A template and the unix time (seconds) from which it applies; sorted by that time.
     */
    public static class TemplateEntity implements Comparable<TemplateEntity> {
        public String id;
        public long timestamp;

        @Override
        public int compareTo(TemplateEntity other) {
            return Long.compare(timestamp, other.timestamp);
        }
    }
}
