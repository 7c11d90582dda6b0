package com.brimevex.mall.helper.css;

public class ReactStyle {
}
