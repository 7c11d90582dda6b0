package com.brimevex.mall.entity;

/**
 * A search page banner: image, its width/height ratio, target url and position id.
 */
public class SearchBannerEntity {

    public String image;
    public String image_ratio;
    public String target_url;
    public String pos_Id;
}
