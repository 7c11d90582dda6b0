package com.brimevex.mall.icard;

public class CardChangeListener {
}
