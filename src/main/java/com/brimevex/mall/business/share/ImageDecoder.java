package com.brimevex.mall.business.share;

public class ImageDecoder {
}
