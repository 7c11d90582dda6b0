/*
 * Binds route name strings to static handler methods. Each Routers.map call pairs a name with an
 * anonymous MethodInvoker that forwards to one method of RouteHandlers2 or RouteHandlers, plus an
 * ExtraTypes object whose transfer has been set to null. Nothing is opened here: a handler runs
 * only when something calls invoke on its stored invoker. RouterInit.init is the caller in view,
 * so the registrations are made only when it runs.
 */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

import com.brimevex.mall.router.RouteHandlers;
import com.brimevex.mall.router.RouteHandlers2;

/**
 * Has no fields; every registration goes into Routers through static calls, so calling map again
 * repeats all of them.
 */
public final class RouterMapping {

    /**
     * Registers each route name with an invoker that forwards the context and extras unchanged to
     * the handler method annotated with it (RouteHandlers2 first, then RouteHandlers, so for a
     * name declared in both the RouteHandlers2 handler is found first).
     */
    public static final void map() {
        // Each handler gets its own ExtraTypes; the names of one handler share it.
        ExtraTypes path = new ExtraTypes();
        // Every ExtraTypes in map gets setTransfer(null) before it is passed to Routers.map, so
        // every route here is registered with a null transfer.
        path.setTransfer(null);
        // The second Routers.map argument is null for every route in map; only the name, invoker
        // and ExtraTypes vary between calls.
        Routers.map("shopping_cart", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                // The Context and Bundle are handed on as the same references with no null check,
                // so a null Bundle reaches routeShoppingCart as null.
                RouteHandlers2.routeShoppingCart(context, extras);
            }
        }, path);
        ExtraTypes path1 = new ExtraTypes();
        path1.setTransfer(null);
        // Handlers are called directly, so renaming routeGoods or changing its (Context, Bundle)
        // parameters breaks compilation here rather than failing at routing time.
        Routers.map("goods", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeGoods(context, extras);
            }
        }, path1);
        ExtraTypes path2 = new ExtraTypes();
        path2.setTransfer(null);
        // malls and the following mall are two names for routeMall, so any change made to path2
        // affects both routes.
        Routers.map("malls", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeMall(context, extras);
            }
        }, path2);
        // A second anonymous invoker for the same method; the two instances differ only in the
        // name they are registered under.
        Routers.map("mall", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeMall(context, extras);
            }
        }, path2);
        ExtraTypes path3 = new ExtraTypes();
        path3.setTransfer(null);
        // channels and channel below both end in routeChannel and share path3, mirroring the malls
        // and mall pair.
        Routers.map("channels", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeChannel(context, extras);
            }
        }, path3);
        // Deleting either of these two calls leaves the other name registered with the same
        // handler and path3.
        Routers.map("channel", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeChannel(context, extras);
            }
        }, path3);
        ExtraTypes path4 = new ExtraTypes();
        path4.setTransfer(null);
        // Names are passed to Routers.map exactly as written, with no trimming or case change
        // anywhere in map.
        Routers.map("subject_group", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeSubjectGroup(context, extras);
            }
        }, path4);
        ExtraTypes path5 = new ExtraTypes();
        path5.setTransfer(null);
        // invoke returns void, so a handler's outcome is not reported back through the invoker; an
        // exception from the handler propagates out of invoke, since nothing here catches it.
        Routers.map("chat_list", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeChatList(context, extras);
            }
        }, path5);
        ExtraTypes path6 = new ExtraTypes();
        path6.setTransfer(null);
        // Each chat_ name reaches a different RouteHandlers2 method; they share a prefix but no
        // invoker or ExtraTypes.
        Routers.map("chat_shop", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeChatShop(context, extras);
            }
        }, path6);
        ExtraTypes path7 = new ExtraTypes();
        path7.setTransfer(null);
        Routers.map("chat_official", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeChatOfficial(context, extras);
            }
        }, path7);
        ExtraTypes path8 = new ExtraTypes();
        path8.setTransfer(null);
        // person and person_info below are separate names with separate handlers and separate
        // ExtraTypes objects.
        Routers.map("person", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routePerson(context, extras);
            }
        }, path8);
        ExtraTypes path9 = new ExtraTypes();
        path9.setTransfer(null);
        // The anonymous invokers capture no locals from map, so each one is stateless and holds
        // only its fixed call.
        Routers.map("my_order", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeMyOrder(context, extras);
            }
        }, path9);
        ExtraTypes path10 = new ExtraTypes();
        path10.setTransfer(null);
        Routers.map("person_info", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routePersonInfo(context, extras);
            }
        }, path10);
        ExtraTypes path11 = new ExtraTypes();
        path11.setTransfer(null);
        Routers.map("setting", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeSetting(context, extras);
            }
        }, path11);
        ExtraTypes path12 = new ExtraTypes();
        path12.setTransfer(null);
        Routers.map("collect", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                // map itself adds nothing to the Bundle; whatever the handler reads comes from the
                // caller of invoke.
                RouteHandlers2.routeCollect(context, extras);
            }
        }, path12);
        ExtraTypes path13 = new ExtraTypes();
        path13.setTransfer(null);
        // person_mall_collection is distinct from collect above; each is bound here with its own
        // handler.
        Routers.map("person_mall_collection", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routePersonMallCollection(context, extras);
            }
        }, path13);
        ExtraTypes path14 = new ExtraTypes();
        path14.setTransfer(null);
        // addresses goes to RouteHandlers2.routeAddresses, while edit_address further down goes to
        // RouteHandlers.openEditAddress.
        Routers.map("addresses", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeAddresses(context, extras);
            }
        }, path14);
        ExtraTypes path15 = new ExtraTypes();
        path15.setTransfer(null);
        Routers.map("person_history", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routePersonHistory(context, extras);
            }
        }, path15);
        ExtraTypes path16 = new ExtraTypes();
        path16.setTransfer(null);
        Routers.map("tiered", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeTiered(context, extras);
            }
        }, path16);
        ExtraTypes path17 = new ExtraTypes();
        path17.setTransfer(null);
        // goods_assess is passed to Routers.map again further down, there with
        // RouteHandlers.openGoodsAssess and path25.
        Routers.map("goods_assess", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeGoodsAssess(context, extras);
            }
        }, path17);
        ExtraTypes path18 = new ExtraTypes();
        path18.setTransfer(null);
        Routers.map("order_evaluate", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeOrderEvaluate(context, extras);
            }
        }, path18);
        ExtraTypes path19 = new ExtraTypes();
        path19.setTransfer(null);
        // page and go are short names, each with its own RouteHandlers2 method and ExtraTypes.
        Routers.map("page", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routePage(context, extras);
            }
        }, path19);
        ExtraTypes path20 = new ExtraTypes();
        path20.setTransfer(null);
        Routers.map("go", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeGo(context, extras);
            }
        }, path20);
        ExtraTypes path21 = new ExtraTypes();
        path21.setTransfer(null);
        // feedback is the last name routed to RouteHandlers2; every call after this targets
        // RouteHandlers.
        Routers.map("feedback", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers2.routeFeedback(context, extras);
            }
        }, path21);
        ExtraTypes path22 = new ExtraTypes();
        path22.setTransfer(null);
        // main and index below both call openMain and share path22, the only shared ExtraTypes
        // among the RouteHandlers routes.
        Routers.map("main", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openMain(context, extras);
            }
        }, path22);
        Routers.map("index", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openMain(context, extras);
            }
        }, path22);
        ExtraTypes path23 = new ExtraTypes();
        path23.setTransfer(null);
        // The route string and method name differ in word order; search_order reaches
        // openOrderSearch only because this call pairs them.
        Routers.map("search_order", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openOrderSearch(context, extras);
            }
        }, path23);
        ExtraTypes path24 = new ExtraTypes();
        path24.setTransfer(null);
        // goods_comment_list likewise maps to openGoodsComment, a method name without the list
        // suffix.
        Routers.map("goods_comment_list", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openGoodsComment(context, extras);
            }
        }, path24);
        ExtraTypes path25 = new ExtraTypes();
        path25.setTransfer(null);
        // Same name as the earlier goods_assess registration, bound here to openGoodsAssess with a
        // separate ExtraTypes object.
        Routers.map("goods_assess", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openGoodsAssess(context, extras);
            }
        }, path25);
        ExtraTypes path26 = new ExtraTypes();
        path26.setTransfer(null);
        // search and search_result below are separate names, each with its own handler and
        // ExtraTypes.
        Routers.map("search", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openSearch(context, extras);
            }
        }, path26);
        ExtraTypes path27 = new ExtraTypes();
        path27.setTransfer(null);
        Routers.map("search_result", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openSearchResult(context, extras);
            }
        }, path27);
        ExtraTypes path28 = new ExtraTypes();
        path28.setTransfer(null);
        // bind_wechat, bind_mobile and unbind_mobile each reach a separate RouteHandlers method.
        Routers.map("bind_wechat", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openBindWechat(context, extras);
            }
        }, path28);
        ExtraTypes path29 = new ExtraTypes();
        path29.setTransfer(null);
        Routers.map("bind_mobile", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openBindMobile(context, extras);
            }
        }, path29);
        ExtraTypes path30 = new ExtraTypes();
        path30.setTransfer(null);
        Routers.map("unbind_mobile", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openUnbindMobile(context, extras);
            }
        }, path30);
        ExtraTypes path31 = new ExtraTypes();
        path31.setTransfer(null);
        Routers.map("edit_address", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openEditAddress(context, extras);
            }
        }, path31);
        ExtraTypes path32 = new ExtraTypes();
        path32.setTransfer(null);
        // playvideo has no underscore, unlike record_video below; each string is registered
        // exactly as it appears.
        Routers.map("playvideo", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openPlayVideo(context, extras);
            }
        }, path32);
        ExtraTypes path33 = new ExtraTypes();
        path33.setTransfer(null);
        Routers.map("record_video", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openRecordVideo(context, extras);
            }
        }, path33);
        ExtraTypes path34 = new ExtraTypes();
        path34.setTransfer(null);
        // alita and alitapreviewcamera further down are separate names with separate handlers.
        Routers.map("alita", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openAlita(context, extras);
            }
        }, path34);
        ExtraTypes path35 = new ExtraTypes();
        path35.setTransfer(null);
        // goods_classify goes to RouteHandlers, unlike goods, which is bound to RouteHandlers2
        // earlier.
        Routers.map("goods_classify", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                RouteHandlers.openGoodsClassify(context, extras);
            }
        }, path35);
        ExtraTypes path36 = new ExtraTypes();
        path36.setTransfer(null);
        Routers.map("alitapreviewcamera", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle extras) {
                // This is the last registration; a new route needs another ExtraTypes with
                // setTransfer(null), an invoker and a Routers.map call like those above.
                RouteHandlers.openAlitaPreviewCamera(context, extras);
            }
        }, path36);
    }
}
