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
     * The layout from getLayoutId is set here, in the overload taking a PersistableBundle, right
     * after the superclass call.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
