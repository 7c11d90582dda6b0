/*
 * Keeps two caches behind one process-wide instance. The user's own account is read lazily from
 * preferences by getMyImAccount, replaced and persisted by saveMyImAccount after a good answer
 * from the provider's login URL, and cleared by logOut, or by check once the app user is no longer
 * logged in. Shop profiles go into an in-memory map filled by updateInfoById and read by
 * getIMInfoById, getAvatar and toItems; callers receive ItemsBean copies. Requests go through an
 * API built by the IIMProvider found via ARouter, run on the io scheduler and answer on the main
 * thread.
 */
package com.brinotia.im;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.im.util.IMPreferenceUtil;
import com.brimevex.mall.entity.dbEntity.ItemsBean;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.utils.AppConstants;
import com.provider.IIMProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The user's own IM account (fetched from the login endpoint and kept in preferences) and the IM
 * profiles of shops (fetched by IM id and kept in memory).
 */
public class BrinotiaIMModel {

    /**
     * Mall id of the official customer service, the csid of its conversation.
     */
    private static final String GUAN_FANG_IM_CS_ID = "official_cs";
    /**
     * Preference key for the account stored as Gson JSON; getMyImAccount, saveMyImAccount and
     * logOut must all use it.
     */
    private static final String KEY_MY_ACCOUNT = "brinotia_im_my_account";

    /**
     * Answers getMyIMInfo: onSuccess with a stored or freshly fetched account, onFailed with the
     * server's code and message, or -1 when there was no provider, no answer or the request threw.
     */
    public interface IBuyerIMInfoCallback {
        void onSuccess(ImAccountEntity imAccountEntity);

        void onFailed(int what, String msg);
    }

    public interface ISellerMInfoCallback {
        /**
         * The profiles found, keyed by IM id; empty when none could be fetched.
         */
        void onReady(Map<String, ItemsBean> result);
    }

    interface IMAccountApi {
        @GET
        Observable<ImAccountEntity> getMyAccount(@Url String url, @HeaderMap Map<String, String> headers);

        @POST
        Observable<ImAccountsEntity> getAccounts(@Url String url, @HeaderMap Map<String, String> headers,
                                                 @Body Map<String, Object> body);
    }

    private static final BrinotiaIMModel INSTANCE = new BrinotiaIMModel();

    /**
     * Lazily loaded copy of the stored account, guarded by the instance lock together with the
     * preference it mirrors.
     */
    private ImAccountEntity myImAccount;
    /**
     * Keyed by IM id. It is a ConcurrentHashMap, so reads such as getAvatar take no lock while
     * request answers write to it.
     */
    private final Map<String, ImAccountsEntity.DataBean.ItemsBean> accounts = new ConcurrentHashMap<>();

    private BrinotiaIMModel() {
    }

    public static BrinotiaIMModel getInstance() {
        return INSTANCE;
    }

    /**
     * The provider is looked up on every call and may be null; each caller of api() in this class
     * checks provider() for null first.
     */
    private IIMProvider provider() {
        return ARouter.getInstance().navigation(IIMProvider.class);
    }

    private IMAccountApi api() {
        return provider().createApi(IMAccountApi.class);
    }

    private static Map<String, String> headers(Map<String, String> headers) {
        return headers != null ? headers : new HashMap<String, String>();
    }

    public String getGuanFangIMCSId() {
        return GUAN_FANG_IM_CS_ID;
    }

    public String getDeviceId() {
        IIMProvider provider = provider();
        // Returns an empty string rather than null when no provider is found.
        return provider != null ? provider.getDeviceId() : "";
    }

    /**
     * The stored account, or null before the first successful fetch.
     */
    public synchronized ImAccountEntity getMyImAccount() {
        // Preferences are read only while nothing is cached, so after logOut the next call reads
        // again and finds the key removed.
        if (myImAccount == null) {
            String json = IMPreferenceUtil.getString2(KEY_MY_ACCOUNT, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    myImAccount = new Gson().fromJson(json, ImAccountEntity.class);
                } catch (Exception e) {
                    // Unparsable JSON is removed so later calls do not fail on it again; this call
                    // then returns null.
                    IMPreferenceUtil.remove(KEY_MY_ACCOUNT);
                }
            }
        }
        return myImAccount;
    }

    private synchronized void saveMyImAccount(ImAccountEntity entity) {
        myImAccount = entity;
        IMPreferenceUtil.putString(KEY_MY_ACCOUNT, new Gson().toJson(entity));
    }

    /**
     * Whether the stored account has what a login needs: an IM id and a token.
     */
    public boolean canLoginLocally() {
        ImAccountEntity entity = getMyImAccount();
        return entity != null && entity.getData() != null
                && !TextUtils.isEmpty(entity.getData().getU())
                && !TextUtils.isEmpty(entity.getData().getIm_token());
    }

    public void getMyIMInfo(IBuyerIMInfoCallback callback, Map<String, String> headers) {
        getMyIMInfo(callback, headers, false);
    }

    /**
     * Fetches the account and stores it when the answer is good (code 0 with data). With useLocal
     * a usable stored account is answered without a request.
     */
    public void getMyIMInfo(final IBuyerIMInfoCallback callback, Map<String, String> headers, boolean useLocal) {
        // With useLocal, a stored account that passes canLoginLocally is answered synchronously,
        // before this method returns.
        if (useLocal && canLoginLocally()) {
            if (callback != null) callback.onSuccess(getMyImAccount());
            return;
        }
        IIMProvider provider = provider();
        if (provider == null) {
            if (callback != null) callback.onFailed(-1, "no IM provider");
            return;
        }
        api().getMyAccount(provider.getImLoginUrl(), headers(headers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImAccountEntity>() {
                    @Override
                    public void accept(ImAccountEntity entity) {
                        // Only code 0 with data is stored. Any other answer leaves the stored
                        // account as it was and reports its code, or -1 for a null answer.
                        if (entity != null && entity.getCode() == 0 && entity.getData() != null) {
                            saveMyImAccount(entity);
                            if (callback != null) callback.onSuccess(entity);
                        } else {
                            IMErrorReporter.log("it_chat", "getMyIMInfo bad answer " + (entity != null ? entity.getCode() : -1));
                            if (callback != null) {
                                callback.onFailed(entity != null ? entity.getCode() : -1,
                                        entity != null ? entity.getMessage() : "empty answer");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        IMErrorReporter.log("it_chat", "getMyIMInfo failed " + throwable);
                        // getMessage may be null, so onFailed can receive a null msg.
                        if (callback != null) callback.onFailed(-1, throwable.getMessage());
                    }
                });
    }

    /**
     * Drops a stored account that no longer belongs to a logged-in app user.
     */
    public void check() {
        IIMProvider provider = provider();
        // Without a provider nothing is cleared, since the login state cannot be known.
        if (provider != null && !provider.isLogin()) {
            logOut();
        }
    }

    public synchronized void logOut() {
        myImAccount = null;
        IMPreferenceUtil.remove(KEY_MY_ACCOUNT);
    }

    /**
     * The profile of one IM id, from memory when known, otherwise fetched.
     */
    public void getIMInfoById(String imId, ISellerMInfoCallback callback, Map<String, String> headers) {
        if (TextUtils.isEmpty(imId)) {
            if (callback != null) callback.onReady(Collections.<String, ItemsBean>emptyMap());
            return;
        }
        // A cached id is answered synchronously from memory. The answer is a copy, so changes to
        // it do not reach the cache.
        if (accounts.containsKey(imId)) {
            if (callback != null) callback.onReady(toItems(Collections.singleton(imId)));
            return;
        }
        Set<String> ids = new HashSet<>();
        ids.add(imId);
        // A single-element set reuses the batch path. With no onError, a failed request shows only
        // as the id missing from the result.
        updateInfoById(ids, callback, null, headers);
    }

    /**
     * Fetches the profiles of the IM ids and answers with those found. A failed request goes to
     * onError when given, and the callback then gets what is known from earlier fetches.
     */
    public void updateInfoById(final Set<String> imIds, final ISellerMInfoCallback callback,
                               final Consumer<Throwable> onError, Map<String, String> headers) {
        if (imIds == null || imIds.isEmpty()) {
            if (callback != null) callback.onReady(Collections.<String, ItemsBean>emptyMap());
            return;
        }
        IIMProvider provider = provider();
        // Without a provider the answer falls back to what is already cached, which may be
        // nothing.
        if (provider == null) {
            if (callback != null) callback.onReady(toItems(imIds));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // The ids are sent as a JSON list under "ids".
        body.put("ids", new ArrayList<>(imIds));
        api().getAccounts(AppConstants.ApiEndpoints.imAccountsUrl, headers(headers), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImAccountsEntity>() {
                    @Override
                    public void accept(ImAccountsEntity entity) {
                        // Items without an IM id are skipped. A good answer adds or overwrites
                        // entries but never removes earlier ones, so the callback also gets
                        // requested ids cached before that the server left out this time.
                        if (entity != null && entity.getData() != null && entity.getData().getItems() != null) {
                            for (ImAccountsEntity.DataBean.ItemsBean item : entity.getData().getItems()) {
                                if (item != null && !TextUtils.isEmpty(item.getIm_id())) {
                                    accounts.put(item.getIm_id(), item);
                                }
                            }
                        }
                        if (callback != null) callback.onReady(toItems(imIds));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        IMErrorReporter.log("it_chat", "updateInfoById failed " + throwable);
                        // onError runs before the callback; if it throws, the rest of this handler
                        // is skipped.
                        if (onError != null) onError.accept(throwable);
                        if (callback != null) callback.onReady(toItems(imIds));
                    }
                });
    }

    /**
     * Avatar url of a known IM id, or null when its profile was not fetched yet.
     */
    public String getAvatar(String imId) {
        ImAccountsEntity.DataBean.ItemsBean item = imId != null ? accounts.get(imId) : null;
        return item != null ? item.getAvatar() : null;
    }

    /**
     * Converts each entry by a Gson round trip into the ItemsBean class, and the copies keep
     * callers from changing the cache. Ids not cached are left out: three ids with one of them
     * cached give a one-entry map.
     */
    private Map<String, ItemsBean> toItems(Set<String> imIds) {
        Map<String, ItemsBean> result = new HashMap<>();
        Gson gson = new Gson();
        for (String id : imIds) {
            ImAccountsEntity.DataBean.ItemsBean item = accounts.get(id);
            if (item != null) {
                result.put(id, gson.fromJson(gson.toJson(item), ItemsBean.class));
            }
        }
        return result;
    }
}
