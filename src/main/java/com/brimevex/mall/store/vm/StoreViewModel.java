package com.brimevex.mall.store.vm;

public class StoreViewModel {
}
