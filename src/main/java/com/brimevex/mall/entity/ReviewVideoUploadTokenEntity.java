package com.brimevex.mall.entity;

public class ReviewVideoUploadTokenEntity {
}
