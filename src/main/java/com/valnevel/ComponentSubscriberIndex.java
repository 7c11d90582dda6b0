/*
 * Supplies EventBus with precomputed subscriber metadata, so registration can find handler methods
 * by name and event type instead of scanning annotations. A static initializer fills one
 * class-keyed map through putIndex once, when the class is initialized, and getSubscriberInfo
 * afterwards only reads it. Each entry pairs a subscriber class with its handler method names,
 * their event types and, where given, the thread the handler must run on.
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
public class ComponentSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class and written only inside the static initializer, so the
     * unsynchronized HashMap is no longer changing once getSubscriberInfo can be called, because
     * class initialization finishes before any instance exists.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The second argument, true, is the library's shouldCheckSuperclass flag, passed the same
        // way for every entry in this map. ThreadMode.MAIN makes the library run that handler on
        // the Android main thread; entries that give no mode get the library default, POSTING, and
        // run on whatever thread posted the event.
        putIndex(new SimpleSubscriberInfo(com.manager.PrimeStateManager.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrimeStateChange", com.manager.FeatureManager.FeatureChangedEvent.class, ThreadMode.MAIN),
        }));

        // Each handler name is a plain string that the library resolves with getDeclaredMethod on
        // the subscriber class, using the event type as the single parameter. Renaming a handler
        // or changing its parameter type without editing the matching string here compiles fine
        // but makes registration of that class throw.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.common.view.StaggeredGridItemView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hideNegativeLayout", com.brimevex.mall.business.common.controller.StaggeredGridItemController.HideEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.frgt.OrderlistFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshListfragment", com.brimevex.mall.event.TextEvent.TextEventSubtype.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.search.activity.SearchActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("addSearchWord", com.brimevex.mall.entity.MessageWrap.class, ThreadMode.MAIN),
        }));

        // The two handlers take different event types, so a logout and a login each reach exactly
        // one of them.
        putIndex(new SimpleSubscriberInfo(com.manager.FeatureManager.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userLoginOut", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.home.view.MTWebView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userLoginOut", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("primeTagStatusChanged", com.manager.FeatureManager.FeatureChangedEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so checkUpdateResult runs on the posting thread, unlike the
        // MAIN entries around it.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.activity.SettingActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("checkUpdateResult", com.brimevex.mall.callback.UpgradeHandler.UpgradeState.class),
        }));

        // Both handlers here also run on the posting thread, since neither entry gives a mode.
        putIndex(new SimpleSubscriberInfo(com.report.ExpIdsManager.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userLoginOut", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("userLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.webview.process.action.WxPayActionProcessor.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("revicePayResult", com.brimevex.mall.webview.process.action.WxPayActionProcessor.PayResult.class, ThreadMode.MAIN),
        }));

        // onLoginAfterRefresh is listed twice, once with LoginSuccessEvent and once with
        // AuthEvent; the library treats name plus parameter type as one method, so either event
        // reaches the overload taking that type. Registering this fragment subscribes it to seven
        // distinct event types, all delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.home.fragment.HomePageFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshByJs", com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess.PageNeedRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginAfterRefresh", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginAfterRefresh", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateGradientPriceStatus", com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFlashSaleStatus", com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFlashSaleWhenTabChecked", com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addFloatIcon", com.brimevex.mall.business.home.fragment.HomePageFragment.AddFloatEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.webview.process.action.OpenMiniProgram.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("reviceOpenResult", com.brimevex.mall.webview.process.action.OpenMiniProgram.OpenResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.helper.HighLightHelper.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginAfterRefresh", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginAfterRefresh", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class, ThreadMode.MAIN),
        }));

        // Neither handler sets a mode, so both run on the poster's thread.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.my.view.UserInfoViewNew.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
            new SubscriberMethodInfo("onUserCentVisible", com.brimevex.mall.business.my.event.OnUserCenterVisible.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.webview.H5BindEventHelper.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sendOrderUpdateEvent", com.brimevex.mall.event.TextEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.model.CommonModel.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAPPDied", com.solrato.entity.UbtEntityHolder.AppDiedEvent.class),
        }));

        // Five of these entries share the name onEvent; only the paired event type tells them
        // apart, so each EventPublisher nested event reaches its own overload.
        putIndex(new SimpleSubscriberInfo(com.brimevex.mall.business.goods.activity.GoodsDetailsActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.brimevex.mall.event.EventPublisher.CartUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.brimevex.mall.event.EventPublisher.LoginStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.brimevex.mall.event.EventPublisher.GroupOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.brimevex.mall.event.EventPublisher.RefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.brimevex.mall.event.EventPublisher.ShopInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshByJs", com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess.PageNeedRefreshEvent.class, ThreadMode.MAIN),
        }));

        // All four handlers use the default posting-thread delivery, so background and foreground
        // events are handled on whichever thread posts them.
        putIndex(new SimpleSubscriberInfo(com.solrato.base.helper.CallYouBackNotifyHelper.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("appGoBackGround", com.solrato.entity.UbtEntityHolder.AppBackgroundEvent.class),
            new SubscriberMethodInfo("appGoForeGround", com.solrato.entity.UbtEntityHolder.AppForegroundEvent.class),
            new SubscriberMethodInfo("onLogin", com.brimevex.mall.activity.LoginActivity.LoginEvents.LoginSuccessEvent.class),
            new SubscriberMethodInfo("onLogout", com.brimevex.mall.activity.LoginActivity.LoginEvents.AuthEvent.class),
        }));

    }

    /**
     * The key is taken from the info object itself, so key and entry cannot disagree; a second
     * entry for the same class would replace the first, since HashMap.put overwrites, and each
     * class appears only once in this initializer.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for an exact class match, or null for any class not listed, including
     * subclasses of listed classes; on null the library looks for the class in its other
     * registered indexes or falls back to reflection.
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
