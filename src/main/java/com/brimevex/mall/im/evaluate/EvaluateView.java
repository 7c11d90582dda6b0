package com.brimevex.mall.im.evaluate;

public class EvaluateView {
}
