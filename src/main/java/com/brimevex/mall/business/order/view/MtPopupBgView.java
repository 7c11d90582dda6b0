package com.brimevex.mall.business.order.view;

public class MtPopupBgView {
}
