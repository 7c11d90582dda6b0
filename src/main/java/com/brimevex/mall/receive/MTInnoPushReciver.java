package com.brimevex.mall.receive;

public class MTInnoPushReciver {
}
