package com.brimevex.mall.business.classify;

public class ClassifyMultiAdapter {
}
