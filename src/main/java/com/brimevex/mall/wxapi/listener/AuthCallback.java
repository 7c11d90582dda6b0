package com.brimevex.mall.wxapi.listener;

public class AuthCallback {
}
