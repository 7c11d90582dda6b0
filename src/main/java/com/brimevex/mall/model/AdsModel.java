package com.brimevex.mall.model;

public class AdsModel {
}
