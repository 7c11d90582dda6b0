/*
 * Gives EventBus precomputed handler metadata for a further set of subscriber classes, built once
 * in a static initializer through putIndex into a class-keyed map that getSubscriberInfo only
 * reads. Entries without a thread mode leave delivery on the posting thread; those with
 * ThreadMode.MAIN ask for the Android main thread.
 */
package com.valnevel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index mapping subscriber classes to their event handler methods.
 */
public class UserSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only during static initialization and read-only afterwards, keyed by exact
     * subscriber class.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // true is the library's shouldCheckSuperclass flag, and every entry here passes it. Each
        // handler string must name a method on that class whose single parameter is the listed
        // event type, or registration of the class throws.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.mine.controller.MyFundController.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFundRefresh", com.solrato.entity.UbtEntityHolder.FundRefreshEvent.class),
        }));

        // Of these seven handlers only updateShoppingCartCount and primeStatusTagChanged run on
        // the main thread; the rest, including both login handlers, run on the thread that posted
        // the event.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.main.MainActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateShoppingCartCount", com.brimevex.mall.badge.BadgeCounter.CountChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkUpdateResult", com.brimevex.mall.host.UpgradeChecker.UpgradeInfo.class),
            new SubscriberMethodInfo("primeStatusTagChanged", com.manager.FeatureManager.FeatureChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userLoginOut", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("userLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
            new SubscriberMethodInfo("updateInnoIMUnreadCount", com.brinotia.im.bean.UpdateUnreadCount.class),
            new SubscriberMethodInfo("updateWebviewHint", com.brimevex.mall.event.ListRefreshEventHolder.ListRefreshEvent.class),
        }));

        // refreshByjs is the only main-thread handler here. The string must match this class's
        // method name exactly, case included, because lookup is by exact name.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.mine.MyFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
            new SubscriberMethodInfo("onLogout", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("refreshUserInfo", com.brimevex.mall.business.my.event.RefreshUserInfoFromH5.class),
            new SubscriberMethodInfo("clickedOpenNotify", com.solrato.entity.UbtEntityHolder.OpenNotifyClickEvent.class),
            new SubscriberMethodInfo("refreshByjs", com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess.PageNeedRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrimeStateChange", com.manager.FeatureManager.FeatureChangedEvent.class),
        }));

        // loginChanged appears twice, once per login event type, so one handler name covers both
        // login and logout through two overloads. None of the six entries sets a mode.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.shoppingcar.ShoppingCarFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshByJs", com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess.PageNeedRefreshEvent.class),
            new SubscriberMethodInfo("loginChanged", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
            new SubscriberMethodInfo("loginChanged", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("reCalculatePrice", com.solrato.entity.UbtEntityHolder.RecalculatePriceEvent.class),
            new SubscriberMethodInfo("refreshCart", com.solrato.entity.UbtEntityHolder.StringSetHolder.class),
            new SubscriberMethodInfo("onCartChange", com.brimevex.mall.host.event.CartEvents.CartChangedEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.msgcenter.ChatFrgt.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("onLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
            new SubscriberMethodInfo("onNetStateChanged", com.solrato.base.utils.NetWorkStateObserver.NetworkChangeEvent.class),
            new SubscriberMethodInfo("onIMLoginStateChanged", com.brinotia.im.bean.IMLoginStateChangedEvent.class),
        }));

    }

    /**
     * A repeated class would replace its earlier entry, because HashMap.put overwrites; each class
     * appears once here.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Exact class lookup: a class not listed, or a subclass of a listed one, yields null, and the
     * library then tries its other indexes or reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
