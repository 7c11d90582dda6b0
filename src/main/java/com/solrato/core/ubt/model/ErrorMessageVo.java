package com.solrato.core.ubt.model;

import com.solrato.core.ubt.utils.JsonCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A problem of the reporting pipeline itself (a negative code such as -103 network change, -104
 * upload failed) with a description. It is reported like an event.
 */
public class ErrorMessageVo extends AMessageVo {

    private final int code;
    private final String message;

    public ErrorMessageVo(int code, String message) {
        super(2);
        this.code = code;
        this.message = message;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("", String.valueOf(System.currentTimeMillis()));
        map.put("type", "ubt_error");
        map.put("code", code);
        map.put("msg", message);
        setJsonStr(JsonCodec.toJson(map));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
