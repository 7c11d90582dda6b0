package com.brimevex.mall.view.pop;

public class SelectOtherLoginPop {
}
