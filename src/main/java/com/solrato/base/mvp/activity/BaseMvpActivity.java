/*
 * Creates the presenter in onCreate, after BaseActivity has already set the layout, and attaches
 * this activity to it as the view; a null presenter fails at once.
 */
package com.solrato.base.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrato.base.mvp.presenter.BasePresenter;

/**
 * V、P层Activity的基类<br>（MVPActivity）<br>
 * @param <P>BasePresenter 继承
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P    presenter;//创建P层

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if(presenter == null){  //没得P
            throw new NullPointerException("mPresenter is null! Do you return null in createPresenter()?");
        }
        // The presenter keeps this activity only through a weak reference.
        presenter.attachView(this);
    }
    public abstract P createPresenter(); //抽象方法，创建引用
}
