/*
 * Serializable holder of a bind type, platform number and code.
 */
package com.brimevex.mall.entity;

import java.io.Serializable;

public class BindEntity implements Serializable {

    public int type;
    public int platform;
    public String code;

}
