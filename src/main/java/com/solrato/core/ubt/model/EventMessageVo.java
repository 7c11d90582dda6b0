/*
 * The constructor fixes kind 1 and builds the JSON at once from an insertion-ordered map of the
 * creation time and the event id. isDirty becomes true only when JsonCodec returns null.
 */
package com.solrato.core.ubt.model;

import com.solrato.core.ubt.utils.JsonCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with no parameters.
 */
public class EventMessageVo extends AMessageVo {

    private final String eventId;

    public EventMessageVo(String eventId) {
        super(1);
        this.eventId = eventId;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("", String.valueOf(System.currentTimeMillis()));
        map.put("event", eventId);
        setJsonStr(JsonCodec.toJson(map));
    }

    public String getEventId() {
        return eventId;
    }
}
