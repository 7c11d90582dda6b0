/*
 * Holds one spec entry as a mutable bean with three String fields and an int selectedId. Its
 * accessors store and return values unchanged, and DetailsEntity.Sku keeps these entries in its
 * specs list.
 */
package com.brimevex.mall.entity;

public class SpecView{

    private String spec_id;
    private String spec_key;
    /**
     * An int that defaults to 0, unlike the String spec_id, which defaults to null.
     */
    private int selectedId;
    private String spec_value;

    public int getSelectedId() {
        return selectedId;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }
}
