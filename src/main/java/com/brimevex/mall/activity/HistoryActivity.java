/*
 * Activity whose onCreate only defers to BaseActivity; its RecyclerView field gets no setup here.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

public class HistoryActivity extends BaseActivity{

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
