package com.brimevex.mall.app.databinding;

public class StoreDetailBinding {
}
