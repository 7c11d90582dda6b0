package com.brimevex.mall.activity;

public class BrowserPreloadActivity {
}
