package com.brimevex.mall.business.assessgoods.entity;

public class PictureEntity {
}
