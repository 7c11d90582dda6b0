package com.brimevex.mall.store;

public class StoreClassifyFragment {
}
