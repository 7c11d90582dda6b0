package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

import com.brimevex.mall.router.PageRouterHandlers;
import com.brimevex.mall.router.RouterHandlers;

public final class RouterMapping {

    /**
     * Registers each route name with an invoker that forwards the context and extras unchanged to
     * a handler method.
     */
    public static final void map() {
        // Each route gets its own ExtraTypes, except aliases, which share one instance.
        // setTransfer(null) is applied before the instance is passed to Routers.map.
        ExtraTypes path = new ExtraTypes();
        path.setTransfer(null);
        Routers.map("goods", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openGoods(context, extras);
            }
        }, path);
        ExtraTypes path1 = new ExtraTypes();
        path1.setTransfer(null);
        Routers.map("malls", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openMalls(context, extras);
            }
        }, path1);
        // "mall" reuses path1 and the same handler as "malls", so the two names behave alike.
        Routers.map("mall", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openMalls(context, extras);
            }
        }, path1);
        ExtraTypes path2 = new ExtraTypes();
        path2.setTransfer(null);
        Routers.map("channels", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openChannels(context, extras);
            }
        }, path2);
        // "channel" shares path2 and openChannels with "channels".
        Routers.map("channel", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openChannels(context, extras);
            }
        }, path2);
        ExtraTypes path3 = new ExtraTypes();
        path3.setTransfer(null);
        Routers.map("subject_group", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openSubjectGroup(context, extras);
            }
        }, path3);
        ExtraTypes path4 = new ExtraTypes();
        path4.setTransfer(null);
        Routers.map("chat_list", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openChatList(context, extras);
            }
        }, path4);
        ExtraTypes path5 = new ExtraTypes();
        path5.setTransfer(null);
        Routers.map("chat_shop", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openChatShop(context, extras);
            }
        }, path5);
        ExtraTypes path6 = new ExtraTypes();
        path6.setTransfer(null);
        Routers.map("chat_official", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openChatOfficial(context, extras);
            }
        }, path6);
        ExtraTypes path7 = new ExtraTypes();
        path7.setTransfer(null);
        Routers.map("person", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openPerson(context, extras);
            }
        }, path7);
        ExtraTypes path8 = new ExtraTypes();
        path8.setTransfer(null);
        Routers.map("my_order", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openMyOrder(context, extras);
            }
        }, path8);
        ExtraTypes path9 = new ExtraTypes();
        path9.setTransfer(null);
        Routers.map("person_info", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openPersonInfo(context, extras);
            }
        }, path9);
        ExtraTypes path10 = new ExtraTypes();
        path10.setTransfer(null);
        Routers.map("setting", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openSetting(context, extras);
            }
        }, path10);
        ExtraTypes path11 = new ExtraTypes();
        path11.setTransfer(null);
        Routers.map("collect", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openCollect(context, extras);
            }
        }, path11);
        ExtraTypes path12 = new ExtraTypes();
        path12.setTransfer(null);
        Routers.map("addresses", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openAddresses(context, extras);
            }
        }, path12);
        ExtraTypes path13 = new ExtraTypes();
        path13.setTransfer(null);
        Routers.map("person_history", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openPersonHistory(context, extras);
            }
        }, path13);
        ExtraTypes path14 = new ExtraTypes();
        path14.setTransfer(null);
        Routers.map("tiered", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openTiered(context, extras);
            }
        }, path14);
        ExtraTypes path15 = new ExtraTypes();
        path15.setTransfer(null);
        Routers.map("goods_assess", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openGoodsAssess(context, extras);
            }
        }, path15);
        ExtraTypes path16 = new ExtraTypes();
        path16.setTransfer(null);
        Routers.map("page", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openPage(context, extras);
            }
        }, path16);
        ExtraTypes path17 = new ExtraTypes();
        path17.setTransfer(null);
        Routers.map("go", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                PageRouterHandlers.openGo(context, extras);
            }
        }, path17);
        ExtraTypes path18 = new ExtraTypes();
        path18.setTransfer(null);
        // "main" and "index" share path18 and RouterHandlers.openMain.
        Routers.map("main", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openMain(context, extras);
            }
        }, path18);
        // Alias of "main", sharing the same ExtraTypes instance.
        Routers.map("index", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openMain(context, extras);
            }
        }, path18);
        ExtraTypes path19 = new ExtraTypes();
        path19.setTransfer(null);
        Routers.map("goods_comment_list", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openGoodsComments(context, extras);
            }
        }, path19);
        ExtraTypes path20 = new ExtraTypes();
        path20.setTransfer(null);
        Routers.map("goods_assess", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openGoodsAssessList(context, extras);
            }
        }, path20);
        ExtraTypes path21 = new ExtraTypes();
        path21.setTransfer(null);
        Routers.map("search", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openSearch(context, extras);
            }
        }, path21);
        ExtraTypes path22 = new ExtraTypes();
        path22.setTransfer(null);
        Routers.map("search_result", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openSearchResult(context, extras);
            }
        }, path22);
        ExtraTypes path23 = new ExtraTypes();
        path23.setTransfer(null);
        Routers.map("bind_wechat", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openBindWechat(context, extras);
            }
        }, path23);
        ExtraTypes path24 = new ExtraTypes();
        path24.setTransfer(null);
        Routers.map("bind_mobile", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openBindMobile(context, extras);
            }
        }, path24);
        ExtraTypes path25 = new ExtraTypes();
        path25.setTransfer(null);
        Routers.map("unbind_mobile", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouterHandlers.openUnbindMobile(context, extras);
            }
        }, path25);
    }
}
