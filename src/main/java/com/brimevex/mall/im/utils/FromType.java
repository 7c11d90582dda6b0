package com.brimevex.mall.im.utils;

public class FromType {
}
