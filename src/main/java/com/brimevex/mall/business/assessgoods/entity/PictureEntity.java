package com.brimevex.mall.business.assessgoods.entity;

import java.io.Serializable;

/**
 * A picture of a review being uploaded: the picked file (originPath), its compressed copy
 * (compressPath) and, once uploaded, its url.
 */
public class PictureEntity implements Serializable {
    public String originPath;
    public String compressPath;
    public String url;
}
