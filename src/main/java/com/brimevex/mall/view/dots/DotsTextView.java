package com.brimevex.mall.view.dots;

public class DotsTextView {
}
