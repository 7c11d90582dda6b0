package com.solrato.core.ubt.model;

/**
 * Events left by an older version of the reporting library, re-sent as they were stored (the
 * caller sets jsonStr).
 */
public class CompensationMessageVo extends AMessageVo {

    public CompensationMessageVo() {
        super(3);
    }
}
