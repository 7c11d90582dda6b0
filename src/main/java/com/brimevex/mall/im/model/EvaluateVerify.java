package com.brimevex.mall.im.model;

public class EvaluateVerify {
}
