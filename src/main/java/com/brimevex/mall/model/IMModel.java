/*
 * Wraps a customer-service chat login, cached chat account data and the HTTP calls that fetch chat
 * accounts, all behind one shared instance. A login reads the stored account JSON from shared
 * preferences, signs in through the chat client and then fans the result out to a per-call
 * callback and to every registered callback. Message listeners added before login are held in a
 * list and attached to the chat manager once login succeeds. The login flag is a static field that
 * is set by login results and by logout, and is also reset from the client's saved session
 * whenever the instance is fetched. User info lookups check the cached list in preferences before
 * posting to the server.
 */
package com.brimevex.mall.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.entity.response.ImShopAccount;
import com.brimevex.mall.listener.ResponseListener;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.RequestParamBuilder;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.util.UrlConfig;
import com.brimevex.mall.util.JsonUtils;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class IMModel {
    public final static String IMACCOUNT = "imAccount";
    public final static String IMINFO = "iminfo";

    /**
     * Callbacks told of every login result from the credential overload, after the per-call
     * callback; they stay registered until removed.
     */
    private List<EMCallBack> emCallBackList = new ArrayList<>();

    /*************************************IM聊天******************************************/
    private ImAccountEntity imAccountEntity;

    /**
     * Created lazily on first use; every later call returns the same object.
     */
    private static IMModel imModel;

    public static IMModel getInstance() {
        try {

            if (imModel == null) {
                imModel = new IMModel();
            }
            // Runs on every call, so the static flag follows the client's saved session even after
            // setLogging changed it; any exception is printed and swallowed, and the instance is
            // still returned.
            Logging = EMClient.getInstance().isLoggedInBefore();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imModel;
    }

    /**
     * The loading view is dismissed on both success and error, after the caller's callback has
     * run; progress updates leave it showing.
     */
    public void loginWithProgress(final Activity activity, final EMCallBack emCallBack) {
        UiUtils.showLoadingOnUi(activity, "");
        login(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (emCallBack != null) {
                    emCallBack.onSuccess();
                }
                UiUtils.dismissLoading();
            }

            @Override
            public void onError(int code, String error) {
                if (emCallBack != null) {
                    emCallBack.onError(code, error);
                }
                UiUtils.dismissLoading();
            }

            @Override
            public void onProgress(int progress, String status) {
                if (emCallBack != null) {
                    emCallBack.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Listeners waiting for a login; they are attached on each successful login and are not
     * removed from this list once attached.
     */
    List<ChatManager.MessageListener> ctMessageListeners = new ArrayList<ChatManager.MessageListener>();

    /**
     * Uses the cached account, or the one stored in preferences if none is cached, and does
     * nothing at all when there is no account or its code is not 0.
     */
    public void login() {
        if (imAccountEntity == null) {
            imAccountEntity = getImAccountEntity();
        }
        if (imAccountEntity != null && imAccountEntity.getCode() == 0) {
            login(imAccountEntity.getData().getU(), imAccountEntity.getData().getP());
        }
    }

    /**
     * Like the no-argument login, but a missing account or a nonzero code is reported through the
     * callback as a general error.
     */
    public void login(EMCallBack emCallBack) {
        if (imAccountEntity == null) {
            imAccountEntity = getImAccountEntity();
        }
        if (imAccountEntity != null && imAccountEntity.getCode() == 0) {
            login(imAccountEntity.getData().getU(), imAccountEntity.getData().getP(), emCallBack);
        } else if (emCallBack != null) {
            emCallBack.onError(EMError.GENERAL_ERROR, "no im account");
        }
    }

    /**
     * Storing first puts the account in the field, so login() uses it without reading preferences;
     * passing null stores an empty string, so nothing is logged in.
     */
    public void login(ImAccountEntity imAccountEntity) {
        setImAccountEntity(imAccountEntity);
        login();
    }

    public void login(String userName, String passWord) {
        login(userName, passWord, null);
    }

    /**
     * An empty name or password returns at once, calling only the given callback's onError and
     * not the registered ones.
     */
    public void login(String userName, String passWord, final EMCallBack emCallBack) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            if (emCallBack != null) {
                emCallBack.onError(EMError.GENERAL_ERROR, "empty user name or password");
            }
            return;
        }
        ChatClient.getInstance().login(userName, passWord, new Callback() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the flag is set and any callback
                // runs, so handlers can read local chat data straight away.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // Must come before the loop: with the flag true, addMessageListener attaches each
                // queued listener to the chat manager instead of queueing it again.
                setLogging(true);
                Logger.logWithTag("main", "登录聊天服务器成功！");
                for (ChatManager.MessageListener messageListener : ctMessageListeners) {
                    addMessageListener(messageListener);
                }
                if (emCallBack != null) {
                    emCallBack.onSuccess();
                }
                for (EMCallBack listener : emCallBackList) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (emCallBack != null) {
                    emCallBack.onProgress(progress, status);
                }
                for (EMCallBack listener : emCallBackList) {
                    listener.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Logger.logWithTag("main", "登录聊天服务器失败！" + error);

                // Clears the flag, so listeners added after a failed login go back into the
                // waiting list.
                setLogging(false);
                if (emCallBack != null) {
                    emCallBack.onError(code, error);
                }
                for (EMCallBack listener : emCallBackList) {
                    listener.onError(code, error);
                }
            }
        });
    }

    /**
     * When logged in, the listener goes straight to the chat manager and is not recorded here;
     * otherwise it is queued once, and a duplicate is ignored.
     */
    public void addMessageListener(ChatManager.MessageListener messageListener) {
        if (isLogging()) {
            ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        } else {
            if (!ctMessageListeners.contains(messageListener)) {
                ctMessageListeners.add(messageListener);
            }
        }
    }

    public void removeMessageListener(ChatManager.MessageListener messageListener) {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        ctMessageListeners.remove(messageListener);
    }

    /**
     * Detaches only the queued listeners and leaves them in the list, so the next successful login
     * attaches them again; listeners added directly while logged in are not touched.
     */
    public void removeAllMessageListener() {
        for (ChatManager.MessageListener messageListener : ctMessageListeners) {
            ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
    }

    public void addEmCallBack(EMCallBack emCallBack) {
        emCallBackList.add(emCallBack);
    }

    public void removeEmcallBack(EMCallBack emCallBack) {
        emCallBackList.remove(emCallBack);
    }

    /**
     * Clears every registered callback whatever argument is given.
     */
    public void removeAllEmcallBack(EMCallBack emCallBack) {
        emCallBackList.clear();
    }

    private List<ImAccountsEntity.DataBean.ItemsBean> infoLists = new ArrayList<>();

    /**
     * Preferences are read on every call; when they hold data, the parsed list replaces the
     * in-memory one, and when they are empty the current in-memory list is returned.
     */
    public List<ImAccountsEntity.DataBean.ItemsBean> getInfoLists() {
        String data = MainApp.getSharePrefer().getString(IMINFO, "");
        if (TextUtils.isEmpty(data)) {
            return infoLists;
        }
        infoLists = new Gson().fromJson(data, new TypeToken<ArrayList<ImAccountsEntity.DataBean.ItemsBean>>() {
        }.getType());
        return infoLists;
    }

    public void setInfoLists(List<ImAccountsEntity.DataBean.ItemsBean> infoLists) {
        this.infoLists = infoLists;
        MainApp.getSharePrefer().edit().putString(IMINFO, JsonUtils.toJson(infoLists)).commit();
    }

    /**
     * Appends to the in-memory list without re-reading preferences or checking for duplicates,
     * then rewrites the whole list as JSON.
     */
    public void setInfo(ImAccountsEntity.DataBean.ItemsBean info) {
        this.infoLists.add(info);
        MainApp.getSharePrefer().edit().putString(IMINFO, JsonUtils.toJson(infoLists)).commit();
    }

    public ImAccountEntity getImAccountEntity() {
        String data = MainApp.getSharePrefer().getString(IMACCOUNT, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // A successful read also replaces the cached account, so later logins use what was stored.
        imAccountEntity = JsonUtils.fromJson(data, ImAccountEntity.class);
        return imAccountEntity;
    }


    public void setImAccountEntity(ImAccountEntity imAccountEntity) {
        this.imAccountEntity = imAccountEntity;
        if (imAccountEntity == null) {
            // An empty string makes getImAccountEntity return null later.
            MainApp.getSharePrefer().edit().putString(IMACCOUNT, "").commit();
        } else {
            MainApp.getSharePrefer().edit().putString(IMACCOUNT, JsonUtils.toJson(imAccountEntity)).commit();
        }
    }

    public void logout() {
        // The flag is cleared at once, without waiting for the client to finish logging out.
        EMClient.getInstance().logout(true);
        setLogging(false);
    }

    /**
     * Static, so the state is shared by every caller of the singleton.
     */
    private static boolean Logging;

    public boolean isLogging() {
        return Logging;
    }

    public void setLogging(boolean logging) {
        Logging = logging;
    }

    /********************************IM聊天结束*********************************************/

    public void getUsersInfoList(final ResponseListener<ImAccountsEntity> iHttpResponse, List<String> ids) {
        getUsersInfoList(iHttpResponse, ids, false);
    }

    /**
     * With isRefress true the cache is skipped and the server is always asked.
     */
    public void getUsersInfoList(final ResponseListener<ImAccountsEntity> iHttpResponse, List<String> ids,
                                 boolean isRefress) {
        if (!isRefress) {
            // Ids are tried in order, and the first cached match answers alone: for ids a and b
            // with only b cached, the result holds just b and no request is sent. The cached list
            // is re-read from preferences for each id.
            for (String id : ids) {
                for (ImAccountsEntity.DataBean.ItemsBean itemsBean : getInfoLists()) {
                    if (itemsBean.getIm_id().equals(id)) {
                        ImAccountsEntity.DataBean dataBean = new ImAccountsEntity.DataBean();
                        dataBean.setItems(Arrays.asList(itemsBean));
                        ImAccountsEntity accountsEntity = new ImAccountsEntity();
                        accountsEntity.setCode(0);
                        accountsEntity.setData(dataBean);
                        iHttpResponse.onSuccess(0, accountsEntity);
                        return;
                    }
                }
            }
        }
        // Reached only when no id is cached or a refresh is forced; the ids go out as a JSON body
        // of the form {"ids":[...]}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        OkHttpProxy.postString().setUrl(UrlConfig.ApiUrls.imAccountsUrl)
                .setBody(JsonUtils.toJson(map))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {

                    @Override
                    public void onSuccess(int i, String s) {
                        Logger.debug(s);
                        if (iHttpResponse != null) {
                            // The response is parsed but not added to the cache; callers store it
                            // through setInfo or setInfoLists.
                            ImAccountsEntity resultEntity = JsonUtils.fromJson(s, ImAccountsEntity.class);
                            iHttpResponse.onSuccess(i, resultEntity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Posts with no body; the account returned is handed to the listener and not stored, so it
     * takes setImAccountEntity or login(ImAccountEntity) to use it later.
     */
    public void getImAccount(final ResponseListener<ImAccountEntity> iHttpResponse) {
        OkHttpProxy.post().setUrl(UrlConfig.ApiUrls.imLoginUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {

                    @Override
                    public void onSuccess(int i, String s) {
                        Logger.debug("ImAccount 聊天登录获取数据");
                        if (iHttpResponse != null) {
                            ImAccountEntity commodityDetailEntity = JsonUtils.fromJson(s, ImAccountEntity.class);
                            iHttpResponse.onSuccess(i, commodityDetailEntity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 获取店铺IM账号
     */
    public void getShopImId(String storeId, final ResponseListener<ImShopAccount> iHttpResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "2");
        // The store id fills the placeholder in the URL template, and the type value 2 is then
        // appended as a query string.
        String url = String.format(UrlConfig.ApiUrls.imAccountUrl, storeId);
        url += RequestParamBuilder.toQueryString(map);
        OkHttpProxy.get().setUrl(url)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {

                    @Override
                    public void onSuccess(int i, String s) {
                        Logger.debug(s);
                        if (iHttpResponse != null) {
                            ImShopAccount imShopAccount = JsonUtils.fromJson(s, ImShopAccount.class);
                            iHttpResponse.onSuccess(i, imShopAccount);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /** Same as {@link #getShopImId(String, ResponseListener)} with the arguments the other way round. */
    public void getShopImId(ResponseListener<ImShopAccount> iHttpResponse, String storeId) {
        getShopImId(storeId, iHttpResponse);
    }
}
