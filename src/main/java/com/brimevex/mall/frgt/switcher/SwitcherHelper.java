package com.brimevex.mall.frgt.switcher;

public class SwitcherHelper {
}
