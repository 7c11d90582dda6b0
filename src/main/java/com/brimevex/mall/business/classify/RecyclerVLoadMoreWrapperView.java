package com.brimevex.mall.business.classify;

public class RecyclerVLoadMoreWrapperView {
}
