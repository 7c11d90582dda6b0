package com.brimevex.mall.helper;

public class HomeHelper {
}
