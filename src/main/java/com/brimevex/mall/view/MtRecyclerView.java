package com.brimevex.mall.view;

public interface MtRecyclerView {
}
