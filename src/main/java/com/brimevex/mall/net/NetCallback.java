package com.brimevex.mall.net;

public class NetCallback {
}
