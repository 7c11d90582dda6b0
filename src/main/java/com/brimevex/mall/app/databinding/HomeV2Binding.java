package com.brimevex.mall.app.databinding;

public class HomeV2Binding {
}
