/*
 * Supplies the user-center layout as an org.json array. initData fills the shared preLoadData from
 * the copy cached in SpUtils, or from the built-in template with default feature entries injected.
 * updateCache stores the card_user section of a newer layout for the next initData, and clearCache
 * empties the store so the template is used again. initData and updateCache work on an io thread
 * and complete without emitting items.
 */
package com.brimevex.mall.business.my.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.TextFormatter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterDataHelper {
    /**
     * SpUtils key holding one JSON array that contains a single card_user section.
     */
    private static final String KEY_CACHE = "CACHE";
    public static final String TYPE_FEATURE = "my_features";
    public static final String STATIC_CARD_ID = "card_user";
    public static final String SUB_FEATURE_ENTRY = "entries";

    /**
     * The id is concatenated without quotes; org.json's lenient parser reads the bare token
     * card_user as the string "card_user", which updateCache matches with optString.
     */
    private static final String array = "[" +
            "  {" +
            "    \"id\":" + STATIC_CARD_ID + "," +
            "    \"type\": \"container-oneColumn\"," +
            "    \"items\": [" +
            "      {" +
            "        \"type\": \"user_info\"," +
            "        \"msg\": \"info1\"," +
            "        \"style\": {" +
            "        }" +
            "      }," +
            "      {" +
            "        \"type\": \"my_order\"," +
            "        \"msg\": \"info1\"," +
            "        \"style\": {" +
            "        }" +
            "      }," +
            "      {" +
            "        \"type\": \"my_ads\"," +
            "        \"msg\": \"info2\"," +
            "        \"style\": {" +
            "        }" +
            "      }," +
            "      {" +
            "        \"type\": \"my_coupon\"," +
            "        \"msg\": \"info2\"," +
            "        \"style\": {" +
            "        }" +
            "      }," +
            "      {" +
            "        \"type\": \"my_features\"," +
            "        \"msg\": \"info2\"," +
            "        \"style\": {" +
            "        }" +
            "      }" +
            "    ]" +
            "  }" +
            "]";

    private UserCenterDataHelper() {}

    /**
     * Any exception, such as an unparseable cache, is logged and leaves preLoadData unchanged. The
     * emitter only completes, so the consumer never receives an item; subscribing is what starts
     * the work.
     */
    public static void initData() {
        Observable.create(new ObservableOnSubscribe<String>() {
           @Override
           public void subscribe(ObservableEmitter<String> emitter) {
               try {
                   String cache = getCache();
                   // An empty string, which clearCache writes, counts as no cache.
                   if (!TextUtils.isEmpty(cache)) {
                       preLoadData = new JSONArray(cache);
                   } else {
                       JSONArray data = new JSONArray(array);
                       JSONObject jsonObject = getInfoSectionByType(TYPE_FEATURE, data);
                       // Null when the template has no my_features item; the template is then kept
                       // without default entries.
                       if (jsonObject != null) {
                          //填入默认的功能入口
                          EntryResponse response = new EntryResponse();
                          response.data = new EntryResponse.Data();
                          // Default entries with the setting red dot off, stored under "entries"
                          // as the JSON text of the whole response.
                          response.data.entries = getStaticEntry(false);
                          // This writes into the item held inside data, because
                          // getInfoSectionByType returns that object itself.
                          jsonObject.put(SUB_FEATURE_ENTRY, JsonUtils.toJson(response));
                       }
                       preLoadData = data;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               emitter.onComplete();
           }
       }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<String>() {
              @Override
              public void accept(String s) {

              }
          });
    }

    private static String getCache() {
        return SpUtils.getString2(KEY_CACHE, "");
    }

    private static void setCache(String cache) {
        SpUtils.putString(KEY_CACHE, cache);
    }

    /**
     * The parameter shadows the static template field named array, so here array is the caller's
     * layout.
     */
    public static void updateCache(final JSONArray array) {
        Observable.create(new ObservableOnSubscribe<Byte>() {
           @Override
           public void subscribe(ObservableEmitter<Byte> emitter) {
               try {
                   int length = array.length();
                   JSONObject object;
                   for (int i = 0; i < length; i++) {
                       object = array.getJSONObject(i);
                       // Only the first object with id card_user is saved, wrapped in a new
                       // one-element array. If none matches, the old cache stays, and JSON errors
                       // are dropped silently.
                       if (object != null && object.has("id") && STATIC_CARD_ID.equals(object.optString("id"))) {
                           JSONArray jsonArray = new JSONArray();
                           jsonArray.put(object);
                           setCache(String.valueOf(jsonArray));
                           break;
                       }
                   }
               } catch (Exception e) {}
               emitter.onComplete();
           }
       }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Byte>() {
              @Override
              public void accept(Byte aByte) {

              }
          });
    }


    /**
     * 预加载的数据，取自缓存，没有缓存时取自默认数组。
     */
    private static volatile JSONArray preLoadData;

    public static JSONArray getPreLoadData() {
        return preLoadData;
    }

    public static void clearCache() {
        setCache("");
    }

    /**
     * Four entries in fixed order: collect, addresses, chat_official, setting. Only the setting
     * entry gets the red-dot flag.
     */
    public static ArrayList<EntryResponse.Entry> getStaticEntry(boolean isShowRedIcon) {
        ArrayList<EntryResponse.Entry> list = new ArrayList<>();
        EntryResponse.Entry entry = new EntryResponse.Entry();
        entry.link = "collect";
        entry.icon_url = convertToUriStr(AppResources.DrawableRes4.icon_my_collect);
        entry.title = TextFormatter.getStringRes(AppResources.StringRes3.text_my_attention);
        list.add(entry);

        entry = new EntryResponse.Entry();
        entry.link = "addresses";
        entry.icon_url = convertToUriStr(AppResources.DrawableRes4.icon_receiving_address);
        entry.title = TextFormatter.getStringRes(AppResources.StringRes3.text_receiving_address);
        list.add(entry);

        entry = new EntryResponse.Entry();
        entry.link = "chat_official";
        entry.icon_url = convertToUriStr(AppResources.DrawableRes4.icon_official_service);
        entry.title = TextFormatter.getStringRes(AppResources.StringRes3.text_official_service);
        list.add(entry);

        entry = new EntryResponse.Entry();
        entry.link = "setting";
        entry.icon_url = convertToUriStr(AppResources.DrawableRes4.icon_bg_setting);
        entry.title = TextFormatter.getStringRes(AppResources.StringRes3.setting);
        entry.isShowRedIcon = isShowRedIcon;
        list.add(entry);
        return list;
    }

    public static String convertToUriStr(int resDrawable) {
        Uri uri = Uri.parse("android.resource://" + MainApp.getContext().getPackageName() + "/" + resDrawable);
        return String.valueOf(uri);
    }

    public static JSONObject getInfoSectionByType(String typeMy, JSONArray jsonArray) {
        // Searches only the array's first element and returns the first matching item. Null for an
        // empty type, a first element whose type is not container-oneColumn, no match, or any JSON
        // error such as an empty array.
        if (TextUtils.isEmpty(typeMy)) {
            return null;
        }
        try {
            JSONObject object = jsonArray.getJSONObject(0);
            if (object.optString("type").equals("container-oneColumn")) {
                JSONArray items = object.getJSONArray("items");
                JSONObject info;
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    info = items.getJSONObject(i);
                    if (typeMy.equals(info.optString("type"))) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the built-in template text, not the cached or preloaded data.
     */
    public static String getOriginalArray() {
        return array;
    }
}
