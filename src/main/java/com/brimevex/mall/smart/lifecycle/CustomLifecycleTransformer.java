package com.brimevex.mall.smart.lifecycle;

public class CustomLifecycleTransformer<T> {
}
