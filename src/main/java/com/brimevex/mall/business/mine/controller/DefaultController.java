/*
 * Fallback controller with no behavior of its own, paired with the placeholder holder used for row
 * types the adapter does not map.
 */
package com.brimevex.mall.business.mine.controller;

import com.brimevex.mall.business.mine.viewholder.DefaultHolder;
import com.report.PageReporter;

public class DefaultController extends BaseMineController<DefaultHolder> {
    public DefaultController(PageReporter page) {
        super(page);
    }
}
