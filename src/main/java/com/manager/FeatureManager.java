/*
 * Keeps a set of feature flags, mapping names to integers where 1 means on, along with a
 * comma-joined string of the enabled names. The constructor seeds them from a preferences string,
 * falling back to the sub-channel value, and subscribes to login events on EventBus. fetchFeatures
 * asks the server for the channel's flags; on a first app open it first waits up to seven seconds
 * for a device id. Server results and updateFeatures calls merge into the map through
 * applyFeatures. applyFeatures persists the string, resets the user-agent and member caches, and
 * posts FeatureChangedEvent when the string changed.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.http.UserAgent;
import com.brimevex.mall.model.DeepLinkModel;
import com.brimevex.mall.repository.ConfigRepository;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeatureManager {

    private static class FeatureHolder {
        private final static FeatureManager INSTANCE = new FeatureManager();
    }

    public static FeatureManager getInstance() {
        return FeatureHolder.INSTANCE;
    }

    /**
     * Set after any server answer or failure and never reset.
     */
    private boolean fetched;

    /**
     * True while no usable server result backs the flags; together with an empty map it makes
     * getFeatureString return null.
     */
    private boolean usingDefaults = true;
    private Disposable requestDisposable;

    private HashMap<String, Integer> features = new HashMap<>();
    private SharedPreferences prefs = MainApp.getContext().getSharedPreferences("__mt_config_feature", Context.MODE_PRIVATE);
    private String cachedFeatureString;


    private FeatureManager() {
        EventBus.getDefault().register(this);
        // A stored string takes priority. When none is stored, the sub-channel value is parsed the
        // same way, and each comma-separated name is switched on.
        cachedFeatureString = prefs.getString("feature", ChannelInfo.getSubChannel());
        if (!TextUtils.isEmpty(cachedFeatureString)) {
            String[] specials = cachedFeatureString.split(",");
            for (String feature : specials) {
                features.put(feature, 1);
            }
            usingDefaults = false;
        }
    }

    public boolean isFetched() {
        return fetched;
    }

    public boolean hasNoFeatures() {
        return usingDefaults && features.isEmpty();
    }

    /**
     * Returns null when no features are known and no server result is in use. Otherwise it returns
     * the cached string, built on demand, or "" when the map is empty.
     */
    public synchronized String getFeatureString() {
        return hasNoFeatures() ? null : getCachedFeatureString();
    }

    private synchronized String getCachedFeatureString() {
        if (cachedFeatureString != null) {
            return cachedFeatureString;
        }
        if (features.size() > 0) {
            cachedFeatureString = serializeFeatures(features);
        }
        return cachedFeatureString == null ? "" : cachedFeatureString;
    }

    public void fetchFeatures() {
        // Waits only on a first app open with no device id. The loop polls every 10 ms for up to
        // 7000 ms on an IO thread. It then requests whether or not an id appeared, since
        // onComplete and onError both call requestFeatures.
        if (TextUtils.isEmpty(DeviceIdHelper.getInstance().getDeviceId2()) && DeepLinkModel.firstOpenApp) {
            Observable.just("").observeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            String did2 = DeviceIdHelper.getInstance().getDeviceId2();
                            long start = System.currentTimeMillis();
                            while (TextUtils.isEmpty(did2) && (System.currentTimeMillis() - start) < 7 * 1000) {
                                try {
                                    did2 = DeviceIdHelper.getInstance().getDeviceId2();
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                }
                            }
                            return did2;
                        }
                    }).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    consume(s);
                }

                @Override
                public void onError(Throwable e) {
                    requestFeatures();
                }

                @Override
                public void onComplete() {
                    requestFeatures();
                }

                public void consume(String deviceId2) {

                }
            });
        } else {
            requestFeatures();
        }
    }

    public void updateFeatures(Map<String, Integer> newFeatures) {
        if (newFeatures == null || newFeatures.size() <= 0) {
            return;
        }
        applyFeatures(newFeatures, false);
    }

    private void requestFeatures() {
        // Disposes any request still in flight, so only the newest response is applied.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        ConfigRepository.getInstance().getFeatures(ChannelInfo.getSubChannel())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayMap<String, Integer>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        requestDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ArrayMap<String, Integer>> arrayMapResponse) {
                        applyResponse(arrayMapResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetched = true;
                        usingDefaults = true;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void applyResponse(Response<ArrayMap<String, Integer>> response) {
                        fetched = true;
                        // A failed or unsuccessful response keeps the current flags and only marks
                        // them as defaults.
                        if (response == null || !response.success()) {
                            usingDefaults = true;
                            return;
                        }
                        usingDefaults = false;
                        ArrayMap<String, Integer> specials = response.getData();
                        applyFeatures(specials, true);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginOut(LoginActivity.LoginEvents.AuthEvent loginEvent) {
        fetchFeatures();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLogin(LoginActivity.LoginEvents.LoginSuccessEvent loginEvent) {
        fetchFeatures();
    }

    private void clearCaches() {
        UserAgent.reset();
        MemberManager.getInstance().clear();
        // Marks the flags as real after any applied change, so hasNoFeatures becomes false.
        usingDefaults = false;
    }

    /**
     * Joins the names whose value is exactly 1, in sorted order, skipping empty names. Example:
     * {b=1, a=1, c=0} gives "a,b"; an empty or all-off map gives "".
     */
    private String serializeFeatures(Map<String, Integer> newFeatures) {
        ArrayList<String> list = new ArrayList<>();
        if (newFeatures.size() > 0) {
            for (Map.Entry<String, Integer> item : newFeatures.entrySet()) {
                if (item.getValue() == 1 && !TextUtils.isEmpty(item.getKey())) {
                    list.add(item.getKey());
                }
            }
        }
        StringBuilder str = new StringBuilder();
        Collections.sort(list, String::compareTo);
        for (String item : list) {
            if (!TextUtils.isEmpty(str)) {
                str.append(",");
            }
            str.append(item);
        }
        return str.toString();
    }

    /**
     * Merges into the existing map, so keys are only overwritten and never removed; a flag is
     * turned off by sending 0. A remote result is persisted and the caches are reset even when the
     * string is unchanged. The change event is posted only when the string differs from the cached
     * one.
     */
    private void applyFeatures(Map<String, Integer> newFeatures, boolean onlyRemote) {
        if (newFeatures == null || newFeatures.isEmpty()) {
            return;
        }
        features.putAll(newFeatures);
        String newString = serializeFeatures(features);
        boolean changed = !newString.equals(cachedFeatureString);
        AppLogger.debug("==> feature update changed:[" + changed + "," + onlyRemote + "],[" + newString + "][" + cachedFeatureString + "]");
        if (changed || onlyRemote) {
            cachedFeatureString = newString;
            prefs.edit().putString("feature", cachedFeatureString).apply();
            clearCaches();
            if (changed) {
                EventBus.getDefault().post(new FeatureChangedEvent());
            }
        }
    }

    /**
     * Only a stored value of exactly 1 counts as enabled; absent keys are off.
     */
    public boolean isFeatureEnabled(String key) {
        Integer value = features.get(key);
        return value != null && value == 1;
    }

    public void reset() {
    }

    public static class FeatureChangedEvent {

    }

}
