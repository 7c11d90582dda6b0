package com.brimevex.mall.smart.params;

/**
 * Strategy that fires after the user stayed on the page this long (ms).
 */
public class SPPWaitStrategyDTO extends ASPPStrategyDTO<Long> {

    private final Long waitMillis;

    public SPPWaitStrategyDTO(Long waitMillis, int respondType) {
        super(respondType);
        this.waitMillis = waitMillis;
    }

    @Override
    public Long result() {
        return waitMillis;
    }

    @Override
    public String toString() {
        return "wait " + waitMillis + "ms";
    }
}
