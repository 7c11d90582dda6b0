package com.brimevex.mall.pool;

public class PoolManager {
}
