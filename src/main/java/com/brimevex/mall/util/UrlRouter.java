package com.brimevex.mall.util;

public class UrlRouter {
}
