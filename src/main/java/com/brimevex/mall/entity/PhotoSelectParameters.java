package com.brimevex.mall.entity;

import java.util.List;

/**
 * The images handed back to the H5 photo picker.
 */
public class PhotoSelectParameters {

    private List<ImagesEntity> images;

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }
}
