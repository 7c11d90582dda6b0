/*
 * Declares one method, preLoadData, taking no arguments and returning nothing.
 */
package com.brimevex.mall.frgt;

public interface PreLoadable {
    void preLoadData();
}
