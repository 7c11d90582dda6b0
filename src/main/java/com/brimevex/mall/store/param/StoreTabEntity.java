package com.brimevex.mall.store.param;

public class StoreTabEntity {
}
