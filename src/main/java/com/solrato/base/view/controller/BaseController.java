package com.solrato.base.view.controller;

import android.content.Context;

/**
 * The older name of {@link ViewController}.
 */
public abstract class BaseController extends ViewController {

    public BaseController(Context context) {
        super(context);
    }
}
