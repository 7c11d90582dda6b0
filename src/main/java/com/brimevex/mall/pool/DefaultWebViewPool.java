package com.brimevex.mall.pool;

public class DefaultWebViewPool {
}
