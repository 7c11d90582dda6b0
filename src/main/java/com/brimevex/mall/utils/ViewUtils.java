package com.brimevex.mall.utils;

public class ViewUtils {
}
