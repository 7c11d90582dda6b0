/*
 * Gives the page routes their open-prefixed names as static entry points. Each one forwards its
 * context and bundle unchanged to the matching route method inherited from RouteHandlers2. Nothing
 * is checked or changed on the way, so what happens with a null context or a missing bundle value
 * is up to the inherited method.
 */
package com.brimevex.mall.router;

import android.content.Context;
import android.os.Bundle;

/**
 * The page routes under the names the route table calls; the work is done by
 * {@link RouteHandlers2}.
 */
public class PageRouterHandlers extends RouteHandlers2 {

    public static void openGoods(Context context, Bundle bundle) {
        routeGoods(context, bundle);
    }

    /**
     * The plural name forwards to the singular routeMall, so the two names differ on purpose. Keep
     * this pairing if either one is renamed.
     */
    public static void openMalls(Context context, Bundle bundle) {
        routeMall(context, bundle);
    }

    /**
     * Also plural to singular: openChannels forwards to routeChannel.
     */
    public static void openChannels(Context context, Bundle bundle) {
        routeChannel(context, bundle);
    }

    public static void openSubjectGroup(Context context, Bundle bundle) {
        routeSubjectGroup(context, bundle);
    }

    public static void openChatList(Context context, Bundle bundle) {
        routeChatList(context, bundle);
    }

    public static void openChatShop(Context context, Bundle bundle) {
        routeChatShop(context, bundle);
    }

    public static void openChatOfficial(Context context, Bundle bundle) {
        routeChatOfficial(context, bundle);
    }

    public static void openPerson(Context context, Bundle bundle) {
        routePerson(context, bundle);
    }

    public static void openMyOrder(Context context, Bundle bundle) {
        routeMyOrder(context, bundle);
    }

    public static void openPersonInfo(Context context, Bundle bundle) {
        routePersonInfo(context, bundle);
    }

    public static void openSetting(Context context, Bundle bundle) {
        routeSetting(context, bundle);
    }

    public static void openCollect(Context context, Bundle bundle) {
        routeCollect(context, bundle);
    }

    /**
     * Here both names are plural: openAddresses forwards to routeAddresses.
     */
    public static void openAddresses(Context context, Bundle bundle) {
        routeAddresses(context, bundle);
    }

    public static void openPersonHistory(Context context, Bundle bundle) {
        routePersonHistory(context, bundle);
    }

    public static void openTiered(Context context, Bundle bundle) {
        routeTiered(context, bundle);
    }

    public static void openGoodsAssess(Context context, Bundle bundle) {
        routeGoodsAssess(context, bundle);
    }

    /**
     * openPage and openGo forward to the route methods routePage and routeGo. Their bundle carries
     * whatever those methods read.
     */
    public static void openPage(Context context, Bundle bundle) {
        routePage(context, bundle);
    }

    /**
     * Last entry of the table; a new page route is added the same way, as a static method that
     * forwards to its route method.
     */
    public static void openGo(Context context, Bundle bundle) {
        routeGo(context, bundle);
    }
}
