package com.brimevex.mall.view.recyclerview;

public class MTDividerItemDecoration {
}
