package com.obvelia.base.view.react;

import android.view.View;

import com.base.reactview.TagProcessor;

import java.util.HashMap;

/**
 * Page nodes: a block of the page laid out like a group, with its own background, padding and
 * click, reported for the page of the tree it is in.
 */
class MTPageTagProcessor implements TagProcessor {

    @Override
    public View process(com.base.reactview.ReactView parent, ReactBean bean, View view) {
        if (view != null || bean == null) {
            return view;
        }
        ReactView page = new ReactView(parent.getContext());
        page.init(bean);
        ReactViewUtil.initCommonView(bean, page, new HashMap<String, Integer>(), parent.getPage(), parent.getPosid());
        return page;
    }
}
