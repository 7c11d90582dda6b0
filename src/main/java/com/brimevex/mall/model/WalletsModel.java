/*
 * Fetches wallet deposit data and exchange rates, and posts wallet exchanges, through OkHttpProxy,
 * reporting each answer to a ResultCallback. Every success path applies the same rule: the body
 * must parse with code 0 and non-null data, and then onSuccess receives 0. Any other answer
 * reaches onFailure with the server message, and parse exceptions reach it as well. Only
 * getWalletDeposit sends page-report headers.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.MemberBuyResponse;
import com.brimevex.mall.entity.response.WalletDepositResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;

public class WalletsModel {

    private WalletsModel() {
    }

    /**
     * Returns the instance created when the Holder class is first initialised.
     */
    public static WalletsModel getInstance() {
        return WalletsModel.Holder.singleton;
    }

    public static class Holder {
        public static WalletsModel singleton = new WalletsModel();
    }

    /**
     * 拉取钱包充值信息
     *
     * @param tracker       tracker
     * @param iHttpResponse iHttpResponse
     * @param params        request add params
     */
    public void getWalletDeposit(PageReporter tracker, final ResultCallback<WalletDepositResponse> iHttpResponse, HashMap<String, Object> params) {

        // A null map becomes an empty one, so setParams always receives a map.
        if (params == null) {
            params = new HashMap<>();
        }
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, tracker))
                .setUrl(AppConstants.ApiEndpoints.WALLETS_DEPOSIT_URL)
                .setParams(params)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("getWalletDeposit 方法 返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                WalletDepositResponse walletDepositResponse = JsonUtils.parseJsonSafely(s, WalletDepositResponse.class);
                                // Success needs code 0 and non-null data, and it reports 0 rather
                                // than the HTTP status. If parsing yields null, getCode throws and
                                // the catch reports a failure.
                                if (walletDepositResponse.getCode() == 0 && walletDepositResponse != null && walletDepositResponse.data != null) {
                                    iHttpResponse.onSuccess(0, walletDepositResponse);
                                } else {
                                    iHttpResponse.onFailure(new Exception(walletDepositResponse.getMessage()));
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

    /** Without page headers or extra parameters. */
    public void getWalletDeposit(ResultCallback<WalletDepositResponse> iHttpResponse) {
        // Passes a null tracker and null params; the latter becomes an empty map in the full
        // overload.
        getWalletDeposit(null, iHttpResponse, null);
    }


    /**
     * 钱包兑换，source 小于 1000 时不发请求
     *
     * @param iHttpResponse iHttpResponse
     * @param source        来源
     * @param type          类型
     */
    public void getWalletExchange(final ResultCallback<MemberBuyResponse> iHttpResponse, int source, int type) {
        final HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("source", source);
        hashMap.put("type", type);

        // A source below 1000 returns before any request, and the callback is never called. For
        // example, 999 sends nothing, while 1000 sends {"source":1000,"type":…}.
        if (source < 1000) {
            return;
        }

        String hashMapJson = JsonUtils.toJson(hashMap);

        // No page-report headers are set on this request, only the JSON body.
        OkHttpProxy.postString()
                .setBody(hashMapJson)
                .setUrl(AppConstants.ApiEndpoints.WALLETS_EXCHANGE_URL)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("getWalletExchange 方法 返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                MemberBuyResponse memberBuyResponse = JsonUtils.parseJsonSafely(s, MemberBuyResponse.class);
                                // Same rule as the deposit call: code 0 with non-null data gives
                                // onSuccess(0, …); anything else goes to onFailure with the
                                // message.
                                if (memberBuyResponse.getCode() == 0 && memberBuyResponse != null && memberBuyResponse.data != null) {
                                    iHttpResponse.onSuccess(0, memberBuyResponse);
                                } else {
                                    iHttpResponse.onFailure(new Exception(memberBuyResponse.getMessage()));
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
     * 获取钱包兑换汇率
     *
     * @param iHttpResponse iHttpResponse
     * @param param         request add params
     */
    public void getWalletRate(final ResultCallback<WalletDepositResponse> iHttpResponse, HashMap<String, Object> param) {
        // The rate answer is parsed as WalletDepositResponse, the same type as the deposit call.
        // Null params become an empty map.
        if (param == null) {
            param = new HashMap<>();
        }
        OkHttpProxy.get()
                .setUrl(AppConstants.ApiEndpoints.WALLETS_EXCHANGE_RATE_URL)
                .setParams(param)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        AppLogger.debug("getWalletRate 方法 返回数据：" + s);
                        if (iHttpResponse != null) {
                            try {
                                WalletDepositResponse walletDepositResponse = JsonUtils.parseJsonSafely(s, WalletDepositResponse.class);
                                // Same code 0 and non-null data check as getWalletDeposit, with 0
                                // passed on success.
                                if (walletDepositResponse.getCode() == 0 && walletDepositResponse != null && walletDepositResponse.data != null) {
                                    iHttpResponse.onSuccess(0, walletDepositResponse);
                                } else {
                                    iHttpResponse.onFailure(new Exception(walletDepositResponse.getMessage()));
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
