/*
 * Carries one public, mutable int value, zero until a caller assigns it.
 */
package com.brimevex.mall.model;

public class Delta {
    public int delta;

}
