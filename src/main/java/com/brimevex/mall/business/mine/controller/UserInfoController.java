/*
 * Loads and shows the user header of the mine page. When logged in, it combines the profile, VIP
 * and prime-card requests, each wrapped with a cache-and-remote strategy, into one
 * UserInfoDataWrapper, stores it with setDataToSource and binds it to the holder's view. When
 * logged out, it fetches only VIP and prime-card data. The disposable field guards against
 * starting the logged-in request while one is running, and every completion clears it.
 * haveResetUserInfo makes the logged-out clear happen once, until a logged-in request resets it.
 */
package com.brimevex.mall.business.mine.controller;

import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.UserInfoHolder;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.PrimeCardData;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.response.VipResponse;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserInfoController extends BaseMineController<UserInfoHolder> {
    private Disposable disposable;
    /**
     * Starts true when logged out, so a page that opens logged out does not clear the view before
     * its first data arrives.
     */
    private boolean haveResetUserInfo = !isLogin();
    private PersonRequest personRequest;

    public UserInfoController(PageReporter pageReporter) {
        super(pageReporter);
    }

    @Override
    public void onBindViewHolder(MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        // An item that already carries a wrapper is bound without any network call; any other
        // data, including none, starts a request.
        if (mineItem.getData() != null && mineItem.getData() instanceof UserInfoDataWrapper) {
            bind((UserInfoDataWrapper) mineItem.getData());
        } else {
            request();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        request();
    }

    public void request() {
        if (!isLogin()) {
            // Only the first request after a logged-in state clears the view; later logged-out
            // requests go straight to the reduced fetch.
            if(!haveResetUserInfo){
                haveResetUserInfo = true;
                bind(null);
            }

            refreshWhenNotLogin();
            return;
        }
        haveResetUserInfo = false;
        // A request still running makes this call a no-op, so repeated refreshes do not stack
        // subscriptions.
        if (disposable != null && !disposable.isDisposed()) return;

        if (personRequest == null) {
            personRequest = createApi(PersonRequest.class);
        }
        // If no API could be created, nothing is fetched and the view keeps its current state.
        if (personRequest == null) return;

        HashMap<String, String> headers = PageReportHelper.addHeaders(null,ipvPage);

        // The TypeToken keeps the generic Response<PrimeCardData> type, which erasure would
        // otherwise lose when the cache deserializes the entry.
        Type primeCardType = new TypeToken<Response<PrimeCardData>>() {
        }.getType();

        Observable<ProfileResponse> remoteUserInfo = personRequest.getProfile(headers);
        Observable<VipResponse> remoteSignInfo = personRequest.getVipInfo(headers);
        Observable<Response<PrimeCardData>> remonePrimeCardInfo = personRequest.getPrimeProfile(headers);

        Observable<Response<PrimeCardData>> primeUserInfo = RxCacheManager
                .wrapperObservable(remonePrimeCardInfo, "cache_key_of_prime_card", primeCardType, StrategyType.CACHE_AND_REMOTE)
                .map(cacheResult -> {
                    // A missing cached result becomes an empty Response so the combiner never
                    // receives null.
                    @SuppressWarnings("unchecked")
                    Response<PrimeCardData> response = cacheResult.data == null ? new Response<>() : cacheResult.data;
                    // isCache is marked true for any source other than Remote, and only when a
                    // payload exists.
                    if (response.getData() != null) {
                        response.getData().isCache = cacheResult.from != DataFromType.Remote;
                    }
                    return response;
                });
        disposable = Observable.zip(
                RxCacheManager
                        .wrapperObservable(remoteUserInfo, "cache_key_of_user_me", new TypeToken<ProfileResponse>() {
                        }.getType(), StrategyType.CACHE_AND_REMOTE)
                        .map(cacheResult -> {
                            // Each cached stream is mapped the same way: null data becomes an
                            // empty response, and isCache records whether the item came from
                            // somewhere other than the remote source.
                            ProfileResponse profileResponse = cacheResult.data == null ? new ProfileResponse() : cacheResult.data;
                            profileResponse.isCache = cacheResult.from != DataFromType.Remote;
                            return profileResponse;
                        }),
                RxCacheManager.wrapperObservable(remoteSignInfo, "cache_key_of_sign", new TypeToken<VipResponse>() {
                }.getType(), StrategyType.CACHE_AND_REMOTE)
                        .map(cacheResult -> {
                            VipResponse vipResponse = cacheResult.data == null ? new VipResponse() : cacheResult.data;
                            vipResponse.isCache = cacheResult.from != DataFromType.Remote;
                            return vipResponse;
                        }),
                primeUserInfo,
                (profileResponse, vipResponse, primeCardResponse) -> {
                    UserInfoDataWrapper data = new UserInfoDataWrapper();
                    // Only code 0 responses are kept. For example, profile code 0 with VIP code 1
                    // gives a wrapper with a profile and a null vipResponse, and the view receives
                    // null for that part.
                    if (profileResponse != null && profileResponse.getCode() == 0) {
                        data.profileResponse = profileResponse;
                    }
                    if(primeCardResponse!=null&&primeCardResponse.success())
                    {
                        data.primeCardData = primeCardResponse.getData();
                    }
                    if (vipResponse != null && vipResponse.getCode() == 0) {
                        data.vipResponse = vipResponse;
                    }
                    // The combined data is stored before it is delivered to the main thread.
                    setDataToSource(data);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseWrapper -> {
                    // Login may have ended while the calls were running, so the result is dropped
                    // and the view cleared instead of showing that user's data.
                    if (!isLogin()) {
                        bind(null);
                        disposable = null;
                        return;
                    }
                    bind(responseWrapper);
                    disposable = null;
                }, throwable -> {
                    // On failure the stored data is cleared, but the view keeps whatever it last
                    // showed.
                    AppLogger.error(throwable.getMessage());
                    disposable = null;
                    setDataToSource(null);
                });
    }

    private void refreshWhenNotLogin(){
        if (personRequest == null) {
            personRequest = createApi(PersonRequest.class);
        }
        if (personRequest == null) return;

        HashMap<String, String> headers = PageReportHelper.addHeaders(null,ipvPage);
        // onErrorReturn swaps a failed call for an empty response, so one failing endpoint does
        // not fail the zip. The combiner then keeps or drops each part by its code or success
        // check.
        Observable<VipResponse> remoteSignInfo = personRequest.getVipInfo(headers).onErrorReturn(throwable -> new VipResponse());
        Observable<Response<PrimeCardData>> remonePrimeCardInfo = personRequest.getPrimeProfile(headers).onErrorReturn(throwable -> new Response<>());
        disposable = Observable.zip(remoteSignInfo, remonePrimeCardInfo, (vipResponse, primeCardResponse) -> {
            UserInfoDataWrapper data = new UserInfoDataWrapper();
            if(primeCardResponse!=null&&primeCardResponse.success())
            {
                data.primeCardData = primeCardResponse.getData();
            }
            if (vipResponse != null && vipResponse.getCode() == 0) {
                data.vipResponse = vipResponse;
            }
            setDataToSource(data);
            return data;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseWrapper -> {
                    bind(responseWrapper);
                    disposable = null;
                }, throwable -> {
                    // Unlike the logged-in path, an error here also clears the view.
                    AppLogger.error(throwable.getMessage());
                    disposable = null;
                    setDataToSource(null);
                    bind(null);
                });
    }

    private void bind(UserInfoDataWrapper responseWrapper) {
        // Nothing is drawn while the base controller reports the view state as not legal.
        if (!checkViewStateIsLegal()) return;

        viewHolder.getContentView().setPage(ipvPage);
        if (responseWrapper == null) {
            // A null wrapper clears profile, VIP and prime-card parts together and passes an empty
            // position id.
            viewHolder.getContentView().setData(null, null, null, "");
            return;
        }
        viewHolder.getContentView().setData(responseWrapper.profileResponse, responseWrapper.vipResponse, responseWrapper.primeCardData, getPosId());


    }

    /**
     * Any of these fields can be null when its response failed its code or success check.
     */
    public static class UserInfoDataWrapper {
        ProfileResponse profileResponse;
        VipResponse vipResponse;
        PrimeCardData primeCardData;
    }
}
