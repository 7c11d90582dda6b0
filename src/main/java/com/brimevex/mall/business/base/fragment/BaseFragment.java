package com.brimevex.mall.business.base.fragment;

public class BaseFragment {
}
