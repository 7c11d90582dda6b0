package com.brimevex.mall.business.classify.entity;

public class ClassifyInfoEntity {
}
