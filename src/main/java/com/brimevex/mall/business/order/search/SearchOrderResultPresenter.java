package com.brimevex.mall.business.order.search;

public class SearchOrderResultPresenter {
}
