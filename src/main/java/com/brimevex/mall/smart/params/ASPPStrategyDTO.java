package com.brimevex.mall.smart.params;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

/**
 * One strategy of a scene: its value (what result() gives depends on the kind) and how a hit is
 * answered (respondType 1: ask the server for the push to show).
 */
public abstract class ASPPStrategyDTO<T> implements IBaseDTO {

    private final int respondType;

    protected ASPPStrategyDTO(int respondType) {
        this.respondType = respondType;
    }

    public abstract T result();

    public int respondType() {
        return respondType;
    }
}
