package com.solrato.base.mvp.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity抽象类（用于Presenter的实现）
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The layout from getLayoutId is set in onCreate(Bundle), right after the superclass call;
     * the overload taking a PersistableBundle reaches it through its superclass call.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
