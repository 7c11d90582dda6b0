package com.brimevex.mall.frgt.floaticon;

public class FloatIconModel {
}
