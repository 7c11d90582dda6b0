package com.brimevex.mall.business.order;

public interface IOrderListView {
}
