package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.util.HashMap;

/**
 * Opening goods, stores, group orders and login from the goods detail list.
 */
public class GoodsNavigator {

    public static void openGoodsDetails(Activity activity, String goodsId) {
        Intent intent = ActivityIntents.goodsDetailIntent(activity, goodsId, reportParams(activity));
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void openShop(Activity activity, boolean isFromWebShop, ShopInfoEntity shopInfo) {
        if (activity == null || shopInfo == null) {
            return;
        }
        Intent intent = ActivityIntents.shopDetailIntent(activity, isFromWebShop, shopInfo.mall_id, shopInfo, reportParams(activity));
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void openGroupList(Activity activity) {
        ActivityNavigator.openGroupOrders(activity);
    }

    public static void openJoinGroup(Activity activity, GroupOrdersEntity.GroupOrdersItem groupItem) {
        ActivityNavigator.openGroupOrdersConfirm(activity, groupItem);
    }

    public static void openLogin(Context context) {
        ActivityNavigator.openLogin(context, reportParams(context));
    }

    private static HashMap<String, String> reportParams(Context context) {
        return context instanceof PageReporter ? PageReportHelper.toResMap((PageReporter) context, null) : null;
    }
}
