package com.brimevex.mall.store.constants;

public class TopAdapterItem {
}
