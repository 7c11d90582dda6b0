/*
 * Static handlers, registered with the @Router annotation, each serve one or more route names.
 * Each handler reads string parameters from the incoming Bundle and turns the ref_* reporting
 * fields into a page-info map with PageReportHelper.refParamsOf. It then opens its target in one
 * of two ways: an Intent built by ActivityIntents, or an ARouter path. Most Intent-based handlers
 * end in startIntent, which sets FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and first opens
 * /main/main when ActivityStack counts no activities. The cart and feedback routes check the login
 * state and send logged-out users through ActivityNavigator.openLogin with the intended Intent.
 * The chat list and person routes call ActivityStack.finishAllExceptMain and, 100 ms later, send a
 * MainActivity broadcast that carries a what code.
 */
package com.brimevex.mall.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.JsonSyntaxException;
import com.brinotia.im.BrinotiaIMModel;
import com.brimevex.mall.activity.MyCollectActivity;
import com.brimevex.mall.activity.ReportActivity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.webview.GotoNativeEntity;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ActivityIntents;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.JsonUtils;
import com.report.PageReportHelper;
import com.obvelia.base.status.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RouteHandlers2 {

    @Router(value = "shopping_cart",
            stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id"})
    public static void routeShoppingCart(Context context, Bundle bundle) {
        // A logged-in user goes straight to the ARouter cart path, with checkedSkus forwarded as
        // given (null if absent). Otherwise the cart Intent is built here and handed to the login
        // flow.
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            ARouter.getInstance().build("/main/shopping_cart").withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle)).withString("checkedSkus", bundle.getString("checkedSkus")).navigation();
        } else {
            try {
                // The cart activity is resolved by class name. If the class cannot be found,
                // ClassNotFoundException is caught below and no screen opens.
                Intent intent = new Intent(context, Class.forName("com.brimevex.mall.business.shoppingcar.ShoppingCarActivity"));
                // Starting an activity from a non-Activity Context, such as an application
                // context, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // openLogin receives the ref params and the cart Intent. What it does with that
                // Intent is decided inside ActivityNavigator.
                ActivityNavigator.openLogin(context,PageReportHelper.refParamsOf(bundle),intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Router(value = "goods", stringParams = {
            "ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id", "id"})
    public static void routeGoods(Context context, Bundle bundle) {
        // key_param is written into the bundle before refParamsOf reads it on the next line, so
        // the page map is built from the updated bundle.
        bundle.putString("key_param", bundle.getString("id"));
        Intent intent = ActivityIntents.goodsDetailIntent(context, bundle.getString("id"), PageReportHelper.refParamsOf(bundle));
        // Each non-null key in the bundle is copied into the Intent as a String extra.
        // String.valueOf turns a null value into the text "null".
        Set<String> keys = bundle.keySet();
        for (String k : keys) {
            if (k == null) {
                continue;
            }
            if (k.startsWith("")) {
                intent.putExtra(k, String.valueOf(bundle.get(k)));
            }
        }
        intent.putExtra("", String.valueOf(bundle.get("")));
        // goodsData is forwarded as a plain String extra. If it is absent, the extra is null.
        intent.putExtra("goodsData", bundle.getString("goodsData"));
        startIntent(context, intent);
    }

    @Router(value = {"malls", "mall"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id", "id", "isFromWebShop", "shopInfoEntity"})
    public static void routeMall(Context context, Bundle bundle) {
        // id defaults to 0. The default "" and any non-numeric text throw NumberFormatException,
        // which is caught, so for example "12a" leaves id at 0.
        long id = 0;
        try {
            id = Long.valueOf(bundle.getString("id", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // isFromWebShop defaults to true and changes only when a non-empty value is given.
        // Boolean.valueOf returns true only for "true" in any case, so "yes" or "1" yields false.
        boolean isFromWebShop = true;
        try {
            if (!TextUtils.isEmpty(bundle.getString("isFromWebShop"))) {
                isFromWebShop = Boolean.valueOf(bundle.getString("isFromWebShop"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShopInfoEntity shopInfoEntity = null;
        try {
            // shopInfoEntity stays null when the JSON is malformed, because JsonSyntaxException is
            // caught. What parseJsonSafely returns for a null string is decided inside JsonUtils.
            shopInfoEntity = JsonUtils.parseJsonSafely(bundle.getString("shopInfoEntity"), ShopInfoEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // key_param holds the parsed id, not the raw text, so an unparseable id is reported as
        // "0".
        bundle.putString("key_param", "" + id);
        Intent intent = ActivityIntents.shopDetailIntent(context, isFromWebShop, id, shopInfoEntity, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = {"channels", "channel"},
            stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id", "id"})
    public static void routeChannel(Context context, Bundle bundle) {
        // This follows the same order as the goods route: key_param is set first, then the ref
        // params are read and the Intent is built.
        bundle.putString("key_param", bundle.getString("id"));
        Intent intent = ActivityIntents.channelDetailIntent(context, bundle.getString("id"), PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = {"subject_group"},
            stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id", "id"})
    public static void routeSubjectGroup(Context context, Bundle bundle) {
        bundle.putString("key_param", bundle.getString("id"));
        Intent intent = ActivityIntents.topicIntent(context, bundle.getString("id"), PageReportHelper.refParamsOf(bundle));
        // coupon_id is passed through as a String extra. If the key is missing, the extra is null.
        intent.putExtra("coupon_id", bundle.getString("coupon_id"));
        startIntent(context, intent);
    }

    @Router(value = {"chat_list"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "ref_pos_id", "id"})
    public static void routeChatList(final Context context, final Bundle bundle) {
        // When no activity is on the stack, the main page is opened first so the broadcast below
        // has a receiver to reach.
        if (ActivityStack.getActivityCount() == 0) {
            ActivityNavigator.openMainPage(context, PageReportHelper.refParamsOf(bundle));
        }
        ActivityStack.finishAllExceptMain();
        // The broadcast is posted 100 ms later on the main looper, giving the main page time to
        // come up after finishAllExceptMain.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // context and bundle are captured by the Runnable and checked again when it runs.
                if (context == null || bundle == null) {
                    return;
                }
                // Only ref_page_name, ref_page_id and ref_key_param travel in GotoNativeEntity.
                // ref_pos_id is not carried into the broadcast.
                Intent intent = new Intent("MainActivity");
                GotoNativeEntity gotoNativeEntity = new GotoNativeEntity();
                gotoNativeEntity.ref_page_name = bundle.getString("ref_page_name");
                gotoNativeEntity.ref_page_id = bundle.getString("ref_page_id");
                gotoNativeEntity.ref_key_param = bundle.getString("ref_key_param");
                intent.putExtra("goto_native", gotoNativeEntity);
                intent.putExtra("what", 10002);
                context.sendBroadcast(intent);
            }
        }, 100);
    }

    @Router(value = {"chat_shop"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeChatShop(Context context, Bundle bundle) {
        // The page map is computed before any navigation so that the main-page fallback gets it
        // too.
        HashMap<String, String> pageInfos =PageReportHelper.refParamsOf(bundle);
        if (ActivityStack.getActivityCount()==0){
            ActivityNavigator.openMainPage(context, pageInfos);
        }

        // Any exception from building the chat parameters or from the jump is caught and printed,
        // so a bad bundle cannot abort the handler.
        try {
            ChatJumpMiddleWare.getInstance()
                    .with(context)
                    .withParamMap(ChatJumpMiddleWare.ChatParamBuilder
                            .getInstance()
                            .getParamsFromBundle(bundle))//IM专有参数
                    .gotoChatAccordingToParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Router(value = {"chat_official"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeChatOfficial(Context context, Bundle bundle) {
        int ActivityState = ActivityStack.getActivityCount();
        HashMap<String, String> pageInfos =PageReportHelper.refParamsOf(bundle);
        if (ActivityState ==0){
            ActivityNavigator.openMainPage(context, pageInfos);
        }
        // Two parameter maps are applied in order: first the built one with the official mall id
        // and a fixed target IM id, then the bundle's own IM parameters. How the two are merged is
        // decided by ChatJumpMiddleWare. Unlike chat_shop, exceptions here are not caught.
        ChatJumpMiddleWare.getInstance()
                .with(context)
                .withParamMap(ChatJumpMiddleWare.ChatParamBuilder
                        .getInstance()
                        .withMallId(BrinotiaIMModel.getInstance().getGuanFangIMCSId())
                        .withTargetIMId("kefuchannelimid_891293")
                        .build())//IM专有参数
                .withParamMap(ChatJumpMiddleWare.ChatParamBuilder
                        .getInstance()
                        .getParamsFromBundle(bundle))//IM专有参数
                .withPageInfoMap(pageInfos)
                .gotoChat();
    }

    @Router(value = "person", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routePerson(final Context context,final Bundle bundle) {
        final HashMap<String, String> pageInfos = PageReportHelper.refParamsOf(bundle);
        // The stack is cleared before /main/main is opened. The delayed broadcast then carries a
        // different what code from the chat list route.
        ActivityStack.finishAllExceptMain();
        ARouter.getInstance().build("/main/main").withSerializable("base_activity_key", pageInfos).navigation();
        // The same 100 ms delay and null guard are used as in routeChatList.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null || bundle == null) {
                    return;
                }
                Intent intent = new Intent("MainActivity");
                GotoNativeEntity gotoNativeEntity = new GotoNativeEntity();
                gotoNativeEntity.ref_page_name = bundle.getString("ref_page_name");
                gotoNativeEntity.ref_page_id = bundle.getString("ref_page_id");
                gotoNativeEntity.ref_key_param = bundle.getString("ref_key_param");
                intent.putExtra("goto_native", gotoNativeEntity);
                intent.putExtra("what", 10027);
                context.sendBroadcast(intent);
            }
        }, 100);
    }


    @Router(value = "my_order", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "id"})
    public static void routeMyOrder(Context context, Bundle bundle) {
        // index defaults to 0, and any parse failure is ignored without logging. For example, id
        // "2" gives 2, and a missing id gives 0.
        int index = 0;
        try {
            index = Integer.valueOf(bundle.getString("id", ""));
        } catch (Exception e) {
        }
        // key_param receives the raw id string, which may be null, not the parsed index.
        bundle.putString("key_param", bundle.getString("id"));
        Intent intent = ActivityIntents.orderMineIntent(context, index, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "person_info", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routePersonInfo(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.userInfoIntent(context, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "setting", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeSetting(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.settingIntent(context, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "collect", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeCollect(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.myCollectIntent(context, MyCollectActivity.TYPE.goods, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "person_mall_collection", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routePersonMallCollection(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.myAttentionIntent(context, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "addresses", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeAddresses(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.checkedAreaIntent(context, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = "person_history", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routePersonHistory(Context context, Bundle bundle) {
        Intent intent = ActivityIntents.historyIntent(context, PageReportHelper.refParamsOf(bundle));
        startIntent(context, intent);
    }

    @Router(value = {"tiered"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeTiered(Context context, Bundle bundle) {
        // id and serie_id are read from the bundle and forwarded as strings. Absent keys are
        // forwarded as null.
        ARouter.getInstance().build("/main/newgoods").withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle)).withString("id", bundle.getString("id")).withString("serie_id", bundle.getString("serie_id")).navigation();
    }

    @Router(value = {"goods_assess"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeGoodsAssess(Context context, Bundle bundle) {
        // This shares the /main/assessgoods path with order_evaluate, but reads id, goods_Id and
        // append under their own names.
        ARouter.getInstance().build("/main/assessgoods").withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle)).withString("id", bundle.getString("id")).withString("goods_Id", bundle.getString("goods_Id")).withString("append", bundle.getString("append")).navigation();
    }

    @Router(value = {"order_evaluate"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeOrderEvaluate(Context context, Bundle bundle) {
        // The bundle keys are renamed to the names the assess page expects: orderId becomes id,
        // goodsId becomes goods_Id, and type becomes append.
        ARouter.getInstance().build("/main/assessgoods").withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle)).withString("id", bundle.getString("orderId")).withString("goods_Id", bundle.getString("goodsId")).withString("append", bundle.getString("type")).navigation();
    }

    protected static void startIntent(Context context, Intent intent) {
        // A null context or intent makes this a no-op.
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // setFlags replaces every flag already on the Intent instead of adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With an empty activity stack, /main/main is launched before the target so that it is
        // started first.
        if (ActivityStack.getActivityCount() == 0) {
            ARouter.getInstance().build("/main/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
        context.startActivity(intent);
    }

    @Router(value = {"page"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "id"})
    public static void routePage(Context context, Bundle bundle) {
        // For this route, id carries the destination URL. An empty URL opens nothing.
        String url = bundle.getString("id");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> map = PageReportHelper.refParamsOf(bundle);

        // The ref map is merged into the URL by buildUriWithParams, and the same map is also
        // passed to openUrl.
        AppRouter.openUrl(context,
                SchemeUtils.buildUriWithParams(url, map).toString(),
                map
        );
    }


    @Router(value = {"go"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "id", "path"})
    public static void routeGo(Context context, Bundle bundle) {
        // path names the destination. Without it nothing happens.
        String url = bundle.getString("path");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Every bundle key is copied into the parameter map, including path and the ref_* fields.
        // bundle.getString yields null for keys whose values are not Strings.
        Set<String> set = bundle.keySet();
        if (set == null || set.size() == 0) {
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        for (String s : set) {
            MapUtils.put(paramsMap, s, bundle.getString(s));
        }
        // Navigation goes through Router2 using the path and the full parameter map.
        Router2.forPath(url).withParams(paramsMap).navigate(context);
    }

    @Router(value = "feedback", stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void routeFeedback(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ReportActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The ref map is attached to the Intent before the login check, so it is present on both
        // branches.
        intent.putExtra("base_activity_key", PageReportHelper.refParamsOf(bundle));
        // The screen opens directly only when a user profile is loaded and the login flag is set.
        // If either is missing, the user is sent through login.
        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            context.startActivity(intent);
        } else {
            ActivityNavigator.openLogin(context, PageReportHelper.refParamsOf(bundle),intent);
        }
    }
}
