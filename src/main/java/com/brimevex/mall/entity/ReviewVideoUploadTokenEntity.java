package com.brimevex.mall.entity;

import java.util.List;

/**
 * Upload tokens for review videos; the first one is used.
 */
public class ReviewVideoUploadTokenEntity {

    public List<UploadTokenEntity> list;
}
