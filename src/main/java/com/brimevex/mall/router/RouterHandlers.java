package com.brimevex.mall.router;

import android.content.Context;
import android.os.Bundle;

/**
 * The app routes under the names the route table calls; the work is done by
 * {@link RouteHandlers}.
 */
public class RouterHandlers extends RouteHandlers {

    public static void openGoodsComments(Context context, Bundle bundle) {
        openGoodsComment(context, bundle);
    }

    public static void openGoodsAssessList(Context context, Bundle bundle) {
        openGoodsAssess(context, bundle);
    }
}
