package com.brimevex.mall.tracker;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

/**
 * One free-form extra of a process report, sent as {"key": ..., "value": ...}.
 */
public class ProcessExtraItemDTO implements IBaseDTO {

    private final String key;
    private final Object value;

    public ProcessExtraItemDTO(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
