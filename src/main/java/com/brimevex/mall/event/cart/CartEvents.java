package com.brimevex.mall.event.cart;

public class CartEvents {
}
