package com.brimevex.mall.view.skin;

public class SkinHelper {
}
