package com.brimevex.mall.entity;

/**
 * A picked image file for the H5 photo picker: its name and Base64 data.
 */
public class ImagesEntity {

    private String name;
    private String data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }
}
