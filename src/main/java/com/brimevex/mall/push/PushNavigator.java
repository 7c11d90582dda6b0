package com.brimevex.mall.push;

public class PushNavigator {
}
