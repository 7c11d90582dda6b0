/*
 * Base item delegate that forwards resource impressions to an optional page reporter, and drops
 * them while none is set.
 */
package com.obvelia.base.expand.adapter;

import com.report.ResImp;
import com.report.PageReporter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

public abstract class BaseAdapterItem<T> implements ItemViewDelegate<T> {
  protected PageReporter page;

  /**
   * Returns this so that it can be chained right after construction.
   */
  public BaseAdapterItem<T> setPage(PageReporter page) {
    this.page = page;
    return this;
  }

  public void reportResImp(ResImp resImp) {
    if (page != null) {
      page.reportResImp(resImp);
    }
  }

}
