package com.brimevex.mall.store.ui;

public class DelegateBuilder {
}
