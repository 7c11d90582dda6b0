package com.brimevex.mall.callback;

public class TitleBarListener {
}
