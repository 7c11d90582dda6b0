package com.brimevex.mall.frgt.v3.wind;

public class WindItemConverter {
}
