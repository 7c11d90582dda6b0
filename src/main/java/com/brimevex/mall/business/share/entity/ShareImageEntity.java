package com.brimevex.mall.business.share.entity;

public class ShareImageEntity {
}
