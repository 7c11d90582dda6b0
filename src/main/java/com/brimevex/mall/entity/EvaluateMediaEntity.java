package com.brimevex.mall.entity;

/**
 * A slot in the review media grid. mediaType: 0 photo, 1 video, 2 "add photo" slot, 3 "add video" slot.
 */
public class EvaluateMediaEntity {

    public int mediaType;
    public String path;
    public String snapshot_url;
}
