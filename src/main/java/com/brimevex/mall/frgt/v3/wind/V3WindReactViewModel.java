package com.brimevex.mall.frgt.v3.wind;

public class V3WindReactViewModel {
}
