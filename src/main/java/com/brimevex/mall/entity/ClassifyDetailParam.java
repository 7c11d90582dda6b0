/*
 * Carries chan_id, name and a boolean flag as a Serializable bean whose getters and setters store
 * and return values unchanged.
 */
package com.brimevex.mall.entity;

import java.io.Serializable;

public class ClassifyDetailParam implements Serializable{

    private String chan_id;
    private String name;
    /**
     * JavaBeans introspection sees this field as a property named whole, through isWhole() and
     * setWhole().
     */
    private boolean isWhole;

    public String getChan_id() {
        return chan_id;
    }

    public String getName() {
        return name;
    }

    public boolean isWhole() {
        return isWhole;
    }

    public void setChan_id(String chan_id) {
        this.chan_id = chan_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWhole(boolean whole) {
        isWhole = whole;
    }
}
