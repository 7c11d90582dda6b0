package com.brimevex.mall.mtenum;

public enum NoOrder {
}
