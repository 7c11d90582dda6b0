package com.brimevex.mall.app.databinding;

public class V3IndexBinding {
}
