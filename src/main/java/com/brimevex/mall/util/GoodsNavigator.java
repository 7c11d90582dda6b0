package com.brimevex.mall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.router.AppRouter;
import com.brimevex.mall.utils.ActivityIntents;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.solrato.entity.UbtEntityHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Opening goods, web pages, login, chat and the tab host from the older goods screens.
 */
public class GoodsNavigator {

    public static void openMain(Activity activity) {
        ActivityNavigator.openMainPage(activity, null);
    }

    /**
     * Tells the app's listeners that a screen of the app is in front again.
     */
    public static void notifyForeground(Context context) {
        EventBus.getDefault().post(new UbtEntityHolder.AppForegroundEvent());
    }

    public static void openGoodsDetail(Activity activity, String goodsId) {
        Intent intent = ActivityIntents.goodsDetailIntent(activity, goodsId, reportParams(activity));
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void openWebPage(Context context, String url) {
        AppRouter.openUrl(context, url, reportParams(context));
    }

    public static void openLogin(Context context) {
        ActivityNavigator.openLogin(context, reportParams(context));
    }

    /**
     * Opens the chat with a store's service account and sends the goods card (image, name, id and
     * price) into it.
     */
    public static void openIm(Context context, String imId, String imageUrl, String goodsName, String goodsId,
                              String price, boolean fromOrder, boolean official) {
        HashMap<String, String> params = ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                .withTargetIMId(imId)
                .withIcon(imageUrl)
                .withName(goodsName)
                .withGoodsId(goodsId)
                .withPrice(price)
                .build();
        ChatJumpMiddleWare.getInstance()
                .with(context)
                .withPageInfoMap(reportParams(context))
                .withParamMap(params)
                .gotoChatAccordingToParams();
    }

    private static HashMap<String, String> reportParams(Context context) {
        return context instanceof PageReporter ? PageReportHelper.toResMap((PageReporter) context, null) : null;
    }
}
