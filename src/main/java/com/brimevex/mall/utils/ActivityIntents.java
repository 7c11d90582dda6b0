/*
 * Builds the Intents that open the mall's screens, one static factory per destination. Each
 * factory returns null for a null context and sets FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity. It puts the caller's map under "base_activity_key" next to its own extras.
 * Factories for the order, profile, collection, attention, area and history screens then ask
 * ActivityNavigator.isLoggedIn(). When that is false they pass the finished Intent to loginIntent,
 * which nests it as the login screen's return target. Callers only get Intents back and must check
 * for null and start them themselves.
 */
package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.IntentKeys;
import com.brimevex.mall.activity.CheckedAreaActivity;
import com.brimevex.mall.activity.HistoryActivity;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.activity.MyAttentionActivity;
import com.brimevex.mall.activity.MyCollectActivity;
import com.brimevex.mall.activity.OrderMineActivity;
import com.brimevex.mall.activity.SettingActivity;
import com.brimevex.mall.activity.ShopDetailsActivity;
import com.brimevex.mall.activity.Topic2Activity;
import com.brimevex.mall.activity.UserInfoActivity;
import com.brimevex.mall.business.channel.activity.ChannelDetailActivity;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.entity.ChannelDetailParam;
import com.brimevex.mall.entity.ShopInfoEntity;

import java.util.HashMap;

/**
 * Activity启动构造类
 */
public class ActivityIntents {

    /**
     * Returns null when context is null, so the result must be checked before startActivity.
     * goodsId and the map are passed through as given, including null.
     */
    public static Intent goodsDetailIntent(Context context, String goodsId, HashMap<String, String> baseActivityKey) {
        if (context == null) {
            return null;
        }
        Class<?> destinationClass = GoodsDetailsActivity.class;
        Intent intent = new Intent(context, destinationClass);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // a new task. setFlags replaces every flag already on the Intent, and this Intent has none
        // yet.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("base_activity_key", baseActivityKey);
        return intent;
    }

    /**
     * The shop id travels under "mall_id", not under a shop key. shopInfo goes through putExtra,
     * so its type must be Serializable or Parcelable for this call to compile.
     */
    public static Intent shopDetailIntent(Context context, boolean isFromWebShop, long shopId, ShopInfoEntity shopInfo, HashMap<String, String> baseActivityKey) {
        if (context == null) {
            return null;
        }
        Class<?> destinationClass = ShopDetailsActivity.class;
        Intent intent = new Intent(context, destinationClass);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_from_web_shop", isFromWebShop);
        intent.putExtra("base_activity_key", baseActivityKey);
        intent.putExtra("mall_id", shopId);
        intent.putExtra("shop_info", shopInfo);
        return intent;
    }

    /**
     * Unlike the other factories it sends no bare id. channelId is wrapped in a ChannelDetailParam
     * with whole set to true and sent under "channelDetailParam".
     */
    public static Intent channelDetailIntent(Context context, String channelId, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        ChannelDetailParam param = new ChannelDetailParam();
        param.setWhole(true);
        param.setChan_id(channelId);

        Intent intent = new Intent(context, ChannelDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("channelDetailParam", param);
        intent.putExtra("base_activity_key", baseKeyParams);
        return intent;
    }

    public static Intent topicIntent(Context context, String subjectId, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, Topic2Activity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("base_activity_key", baseKeyParams);
        return intent;
    }

    public static Intent orderMineIntent(Context context, int pagerPosition, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, OrderMineActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The tab index is keyed by the enum constant's name, the string "pagerIndex". Renaming
        // that constant changes the key.
        intent.putExtra(OrderMineActivity.ExtraCode.pagerIndex.name(), pagerPosition);
        intent.putExtra("base_activity_key", baseKeyParams);
        // When logged out, the caller gets the login Intent instead. It carries this Intent as
        // loginBack, and the same map again at its top level.
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);

    }

    public static Intent userInfoIntent(Context context, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("base_activity_key", baseKeyParams);
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);
    }

    public static Intent settingIntent(Context context, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("base_activity_key", baseKeyParams);
        return intent;
    }

    public static Intent myCollectIntent(Context context, MyCollectActivity.TYPE type, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MyCollectActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("base_activity_key", baseKeyParams);
        // The collection type is keyed by MyCollectActivity.class.toString(), which is "class "
        // followed by the fully qualified class name, not the simple name.
        intent.putExtra(MyCollectActivity.class.toString(), type);
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);

    }

    public static Intent myAttentionIntent(Context context, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MyAttentionActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("base_activity_key", baseKeyParams);
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);
    }

    public static Intent checkedAreaIntent(Context context, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, CheckedAreaActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Sets the boolean "result" extra to true, as historyIntent does.
        intent.putExtra("result", true);
        intent.putExtra("base_activity_key", baseKeyParams);
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);
    }

    public static Intent historyIntent(Context context, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, HistoryActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("result", true);
        intent.putExtra("base_activity_key", baseKeyParams);
        return ActivityNavigator.isLoggedIn() ? intent : loginIntent(context, intent, baseKeyParams);
    }

    /**
     * Unlike the other factories, a null context yields an empty Intent with no component rather
     * than null.
     */
    public static Intent loginIntent(Context context, Intent loginBack, HashMap<String, String> baseKeyParams) {
        if (context == null) {
            return new Intent();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The screen to open after login is nested as a Parcelable Intent extra under
        // IntentKeys.loginBack. A null loginBack simply leaves that extra out.
        if (loginBack != null) {
            intent.putExtra(IntentKeys.loginBack, loginBack);
        }
        // The map is attached only when CollectionUtils reports it non-empty, whereas every other
        // factory always puts "base_activity_key".
        if (!CollectionUtils.isEmpty(baseKeyParams)) {
            intent.putExtra("base_activity_key", baseKeyParams);
        }
        return intent;
    }

}
