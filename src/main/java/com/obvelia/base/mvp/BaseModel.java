/*
 * Model contract with a single release method and nothing else.
 */
package com.obvelia.base.mvp;

public interface BaseModel {
    void release();
}
