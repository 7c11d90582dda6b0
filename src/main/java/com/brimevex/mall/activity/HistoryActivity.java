package com.brimevex.mall.activity;

import android.os.Bundle;

public class HistoryActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
