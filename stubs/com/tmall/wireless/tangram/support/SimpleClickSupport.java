// Stand-in for Tangram (tmall): receives clicks on cells; override defaultClick.
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public abstract class SimpleClickSupport {
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }
}
