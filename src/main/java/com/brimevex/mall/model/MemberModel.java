/*
 * Drives reward-coin requests for a logged-in member, and also makes invitation-code,
 * membership-purchase and order-review-sharing calls. The reward loop begins in
 * rewardCoinScheduleStart, which waits nextInterval and then calls rewardCoinSchedule. That method
 * posts a signed request through getRewardCoins. From the reply it stores the next wait and the
 * halt time, then starts the loop again unless the halt time has not yet passed. A new delay is
 * created only while coinSchdule is null. coinGeneration lets rewardCoinScheduleFinish stop a loop
 * whose request is still in flight. The other calls are one-shot requests whose results go to a
 * ResultCallback.
 */
package com.brimevex.mall.model;

import android.content.Context;
import android.text.TextUtils;

import com.solrato.base.event.EventCenter;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.api.RewardCoinsApi;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.response.MemberBuyResponse;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.event.ListRefreshEventHolder;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.sign.PackageKeyUtils;
import com.brimevex.mall.utils.sign.RequestSigner;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberModel {

    /**
     * Preference key for the halt time in milliseconds. Until server time passes it,
     * rewardCoinScheduleStart returns without scheduling anything.
     */
    private static final String HALT_TILL = "halt_till";
    /**
     * Preference key for the last next_interval from a reply, stored in seconds as received rather
     * than converted.
     */
    private static final String NEXT_INTERVAL = "next_interval";
    /**
     * Preference flag that is set once, when the first positive reward arrives. It is public, so
     * code outside this class can use the same key.
     */
    public static final String FIRST_REWARD = "first_reward";

    private MemberModel() {
    }

    /**
     * Returns the single instance held by Holder. The JVM creates it when Holder is first
     * initialized, and class initialization runs only once.
     */
    public static MemberModel getInstance() {
        return Holder.singleton;
    }

    public static class Holder {
        public static MemberModel singleton = new MemberModel();
    }


    /**
     * Wait before the next reward request, in milliseconds. It starts at 120000 (two minutes).
     * Each reply replaces it with next_interval times 1000, and it falls back to 120000 when that
     * product is 0.
     */
    private long nextInterval = 2 * 60 * 1000;
    /**
     * Handle of the pending delay. While it is non-null, rewardCoinScheduleStart creates no new
     * delay. The reply handlers, the error consumer and rewardCoinScheduleFinish clear it, but the
     * delay firing does not.
     */
    private Disposable coinSchdule = null;
    /**
     * Advanced by rewardCoinScheduleFinish, so a reply to a request sent before it does not
     * touch or restart the chain.
     */
    private int coinGeneration = 0;

    /**
     * Posts a share-reward request naming the page and its key parameter from shareEntity, with
     * page-report headers added. It returns without a request when the entity or the page name is
     * missing. A failed request is ignored.
     */
    public static void requestCoin(PageReporter pageReportHandle,
                                   final Context context, ShareEntity shareEntity) {
        if (shareEntity == null || TextUtils.isEmpty(shareEntity.getShare_page_name())) {
            return;
        }
        AppLogger.debug("requestCoin");

        RetrofitServiceFactory.createService(
                RewardCoinsApi.class).shareReward(
                PageReportHelper.addHeaders(null, pageReportHandle),
                RequestBody.create(MediaType.parse("application/json"), RequestParams.typeValueBody(shareEntity.getShare_page_name(), shareEntity.getShare_key_param()))
        ).enqueue(new ResponseCallback<RewardCoinsResponse>() {
            @Override
            public void onSuccess(RewardCoinsResponse baseResponse) {
                // A toast appears only for a reply that has data and a positive reward. Its text
                // is just the coin count.
                if (baseResponse != null && baseResponse.data != null && baseResponse.data.reward_coins > 0) {
                    ToastUtils.enabled = true;
                    ToastUtils.showLongToast(baseResponse.data.reward_coins + "");
                }
            }

            @Override
            public void onFailure(String errorStr) {
            }
        });
    }

    public void rewardCoinScheduleStart() {
        // The halt time is in milliseconds, like getServerTime. It defaults to 0 when never
        // stored, so the first start is not blocked.
        long haltTill = SpUtils.getLong2(HALT_TILL, 0);
        long cur = TimeUtils.getServerTime();
        // Example: with a stored halt time of 500000 and a server time of 499000, no delay is
        // scheduled. The loop stays stopped until a later call finds the time past 500000.
        if (cur <= haltTill) {
            return;
        }
        if (coinSchdule == null) {

            // After nextInterval, this emits the start time, not the fire time. Example: with cur
            // 1000000 and a 120000 wait, the request fires near 1120000 but still sends time 1000
            // in seconds.
            coinSchdule =
                    Observable.just(cur).delay(nextInterval, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    rewardCoinSchedule(aLong);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Reached if the delayed call throws, because RxJava routes an
                                    // exception from the success consumer to the error consumer.
                                    // Clearing the handle lets a later start schedule again.
                                    coinSchdule = null;
                                }
                            });
        }

    }

    /**
     * Requests the reward for the given time and schedules the next request.
     *
     * @param currentTime time in milliseconds
     */
    private void rewardCoinSchedule(long currentTime) {
        // Captured before the request is sent, so the reply can tell whether
        // rewardCoinScheduleFinish ran in the meantime.
        final int generation = coinGeneration;
        // The time is sent in whole seconds, so 130999 ms becomes 130. If no user is logged in,
        // getRewardCoins returns without calling back. coinSchdule then stays set, and later
        // starts do nothing until rewardCoinScheduleFinish clears it.
        getRewardCoins(new ResultCallback<RewardCoinsResponse>() {
                           @Override
                           public void onSuccess(int statusCode, RewardCoinsResponse result) {
                               // next_interval(秒), halt_till(时间戳，秒)
                               if (result != null && result.data != null) {
                                   // The reply gives halt_till in seconds. Multiplying by 1000
                                   // matches the millisecond server time it is compared with, so
                                   // 500 becomes 500000.
                                   long halt_till = result.data.halt_till * 1000;

                                   long next_interval = result.data.next_interval;
                                   // Example: next_interval 30 gives a 30000 ms wait. A value of 0
                                   // gives 0, which is replaced by 120000 below.
                                   nextInterval = next_interval * 1000;
                                   if (nextInterval == 0) {
                                       nextInterval = 2 * 60 * 1000;
                                   }
                                   // Both values are stored whatever the generation, so a halt
                                   // time from a stale reply still blocks later starts.
                                   SpUtils.putLong(HALT_TILL, halt_till);
                                   SpUtils.putLong(NEXT_INTERVAL, next_interval);
                                   long cur = TimeUtils.getServerTime();
                                   if (generation != coinGeneration) {
                                       // The chain was finished while this request was pending.
                                   } else if (cur <= halt_till) {
                                       // Halted: the handle is cleared but no delay is created. A
                                       // later rewardCoinScheduleStart, once the halt time has
                                       // passed, resumes the loop.
                                       coinSchdule = null;
                                   } else {
                                       //继续执行线程
                                       coinSchdule = null;
                                       // The handle must be cleared before this call, because
                                       // start schedules only while coinSchdule is null.
                                       rewardCoinScheduleStart();
                                   }
                                   // The toast and wallet event fire even for a stale generation.
                                   // The list refresh event is posted only for the first positive
                                   // reward ever, guarded by the stored FIRST_REWARD flag.
                                   if (result.data.reward_coins > 0) {
                                       if (!SpUtils.getBoolean2(FIRST_REWARD, false)) {
                                           SpUtils.putBoolean(FIRST_REWARD, true);
                                           EventBus.getDefault().post(new ListRefreshEventHolder.ListRefreshEvent());
                                       }
                                       ToastUtils.showLongToast(result.data.reward_coins + "");
                                       // After each positive reward, the wallet update event is
                                       // posted with an empty payload.
                                       EventCenter.getInstance().post("event_update_wallet", "");
                                   }
                               }

                           }

                           @Override
                           public void onFailure(Throwable throwable) {
                               // A failure from a stale generation leaves the handle alone. finish
                               // has already cleared it, and a newer loop may own it by now.
                               if (generation == coinGeneration) {
                                   coinSchdule = null;
                               }
                           }
                       }
                , currentTime / 1000);
    }

    /**
     * Dispose only cancels a delay that has not fired yet. A request already sent still reaches
     * its callback, but that callback no longer schedules the next one.
     */
    public void rewardCoinScheduleFinish() {
        // Incrementing first makes any reply still in flight see a different generation and skip
        // rescheduling.
        coinGeneration++;
        if (coinSchdule != null) {
            coinSchdule.dispose();
            coinSchdule = null;
        }
    }

    /**
     * Posts {"time": timeStamp} to the reward endpoint with an Authorization header built from a
     * request signature. When no user is logged in, nothing is sent and the callback is never
     * called.
     */
    public void getRewardCoins(final ResultCallback<RewardCoinsResponse> iHttpResponse, long timeStamp) {
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("time", timeStamp);
        String json = JsonUtils.toJson(params);
        String ret = null;
        try {
            // Two keys are looked up by name for this package to build the signer. The signature
            // covers the full API URL, the POST method, the UTF-8 bytes of json and the content
            // type. That json is the same string later set as the body.
            String key_name = PackageKeyUtils.publicKeyName();
            String pKey = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), key_name);
            key_name = PackageKeyUtils.privateKeyName();
            String pns = PackageKeyUtils.resolveKey(MainApp.getContext().getPackageName(), key_name);
            RequestSigner androidSign = new RequestSigner(pKey, pns);
            URL surfGoodsRewardUrl = new URL(ServerUrls.getApiUrl() + AppConstants.ApiEndpoints.surfGoodsRewardUrl);
            ret = androidSign.sign(surfGoodsRewardUrl, "POST", json.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpProxy.postString()
                .setUrl(AppConstants.ApiEndpoints.surfGoodsRewardUrl)
                .setBody(json)
                .setTag(MainApp.getContext())
                .setHeaders("Authorization", "mt " + ret)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug("getRewardCoins方法 返回数据：" + jsonStr);
                        if (iHttpResponse != null) {
                            try {
                                RewardCoinsResponse response = JsonUtils.parseJsonSafely(jsonStr, RewardCoinsResponse.class);
                                int code = response.getCode();
                                String message = response.getMessage();
                                // Success requires code 0 and non-null data. The callback then
                                // receives 0 rather than the code it was given. Any other reply
                                // reports the server message as a failure, and a parse exception
                                // goes to onFailure.
                                if (code == 0 && response != null && response.data != null) {
                                    iHttpResponse.onSuccess(0, response);
                                } else {
                                    iHttpResponse.onFailure(new Exception(message));
                                }
                            } catch (Exception e) {
                                iHttpResponse.onFailure(e);
                            }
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
     * Fetches the invitation code. When the transport status is 0, the callback gets the body's
     * code field (0 if absent) and invite_code (empty if absent). Any other status fails with the
     * raw body as the message. A body that is not JSON goes to onFailure.
     */
    public void getInvitationCode(final ResultCallback<String> iHttpResponse) {
        OkHttpProxy.get().setUrl(AppConstants.ApiEndpoints.inviteCodeUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug("getInvitationCode方法 返回数据：" + jsonStr);
                        if (iHttpResponse != null) {
                            if (statusCode == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    String invite_code = jsonObject.optString("invite_code");
                                    iHttpResponse.onSuccess(jsonObject.optInt("code"), invite_code);
                                } catch (JSONException e) {
                                    iHttpResponse.onFailure(e);
                                }
                            } else {
                                iHttpResponse.onFailure(new Exception(jsonStr));
                            }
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
     * Buys membership by posting {"master_invite_code": inviteCode}. As in getRewardCoins, success
     * needs code 0 and non-null data and reports status 0. Otherwise the server message, or the
     * parse exception, goes to onFailure.
     */
    public void getMemberBuy(final ResultCallback<MemberBuyResponse> iHttpResponse, String inviteCode) {
        Map<String, Object> params = new HashMap();
        params.put("master_invite_code", inviteCode);
        String json = JsonUtils.toJson(params);
        OkHttpProxy.postString()
                .setBody(json)
                .setUrl(AppConstants.ApiEndpoints.membersBuyUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug("getMemberBuy方法 返回数据：" + jsonStr);
                        if (iHttpResponse != null) {
                            try {
                                MemberBuyResponse response = JsonUtils.parseJsonSafely(jsonStr, MemberBuyResponse.class);
                                if (response.getCode() == 0 && response != null && response.data != null) {
                                    iHttpResponse.onSuccess(0, response);
                                } else {
                                    iHttpResponse.onFailure(new Exception(response.getMessage()));
                                }
                            } catch (Exception e) {
                                iHttpResponse.onFailure(e);
                            }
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
     * 分享晒单
     */
    public void shareOrderReview(final ResultCallback<RewardCoinsResponse> iHttpResponse, String orderId) {
        // Posts {"order_id": orderId} and parses the reply into RewardCoinsResponse. It applies
        // the same success rule as getMemberBuy.
        Map<String, Object> params = new HashMap();
        params.put("order_id", orderId);
        String json = JsonUtils.toJson(params);
        OkHttpProxy.postString()
                .setBody(json)
                .setUrl(AppConstants.ApiEndpoints.shareOrderReviewUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug("shareOrderReview 方法 返回数据：" + jsonStr);
                        if (iHttpResponse != null) {
                            try {
                                RewardCoinsResponse response = JsonUtils.parseJsonSafely(jsonStr, RewardCoinsResponse.class);
                                if (response.getCode() == 0 && response != null && response.data != null) {
                                    iHttpResponse.onSuccess(0, response);
                                } else {
                                    iHttpResponse.onFailure(new Exception(response.getMessage()));
                                }
                            } catch (Exception e) {
                                iHttpResponse.onFailure(e);
                            }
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

}
