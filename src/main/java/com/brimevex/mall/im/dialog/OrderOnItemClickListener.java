package com.brimevex.mall.im.dialog;

public class OrderOnItemClickListener {
}
