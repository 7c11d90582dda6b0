/*
 * Singleton that builds ARouter postcards for a path, attaching under base_activity_key a
 * serializable map made from the page reporter and an optional activity id.
 */
package com.solrato.base.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class Router2 {

  public static Router2 getInstance() {
    return MWRouter2.INSTANCE;
  }

  private Router2() {
  }


  public Postcard buildRoute(String path, PageReporter pageReporter) {
    return buildRoute(path, pageReporter, null);
  }

  public Postcard buildRoute(String path, PageReporter pageReporter, String activityId) {
    // The activity id becomes the first ResImp field; the two-argument form passes null.
    return ARouter.getInstance().build(path).withSerializable("base_activity_key",
        PageReportHelper.toResMap(pageReporter, new ResImp(activityId, null, null)));
  }

  public static final class MWRouter2 {

    public static final Router2 INSTANCE = new Router2();
  }
}
