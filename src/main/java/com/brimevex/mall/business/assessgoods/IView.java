package com.brimevex.mall.business.assessgoods;

public class IView {
}
