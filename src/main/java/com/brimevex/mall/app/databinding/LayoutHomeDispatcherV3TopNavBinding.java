package com.brimevex.mall.app.databinding;

public class LayoutHomeDispatcherV3TopNavBinding {
}
