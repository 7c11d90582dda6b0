package com.brimevex.mall.view.recyclerview;

public class DividerItemDecoration {
}
