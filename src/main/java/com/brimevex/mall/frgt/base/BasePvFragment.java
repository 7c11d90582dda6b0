/*
 * Base fragment that, when created, copies four referrer strings from its arguments bundle into
 * protected fields for subclasses to read.
 */
package com.brimevex.mall.frgt.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BasePvFragment extends Fragment {

    protected String pageName;
    protected String pageId;
    protected String paramKey;
    protected String posId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle all four fields stay null; with one, a missing key gives an
        // empty string instead.
        if(getArguments() != null) {

            //前一个Fragment页面的名称
            this.pageName = getArguments().getString("refPageName", "");

            //前一个Fragment页面的ID
            this.pageId = getArguments().getString("refPageId", "");

            //前一个Fragment页面点击的POSID
            this.posId = getArguments().getString("refPosId", "");

            //后一个Fragment页面携带的参数
            this.paramKey = getArguments().getString("keyParam", "");
        }
    }
}
