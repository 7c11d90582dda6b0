package com.brimevex.mall.store;

public class StoreListFragment {
}
