package com.brimevex.mall.frgt;

public class BaseFragment {
}
