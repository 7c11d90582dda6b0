/*
 * Requests the address page extras on an io thread, with optional page headers, and hands the
 * reply to the attached view on the main thread. Only one request is live at a time: each
 * loadCustomers call disposes the previous subscription, and onDestroy disposes the last one.
 * Before delivery, each suggestion is stamped with the position id of the list it is shown in.
 */
package com.brimevex.mall.address;

import com.brimevex.mall.address.entity.AddressExtraEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.solrato.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * Loads the address tags and earlier consignees for the address edit page and hands them to the
 * attached view. Name suggestions are reported at "name_bubble", phone ones at
 * "phone_number_bubble", the positions the page reports their clicks at.
 */
public class AddressPresenter extends BasePresenter<AddressView> {

    interface AddressExtraApi {
        @GET("/v1/users/addresses/extra")
        Observable<AddressExtraEntity> getAddressExtra(@HeaderMap HashMap<String, String> pageHeaders);
    }

    private Disposable disposable;

    @Override
    public void fetch() {
        // fetch sends no page headers; loadCustomers turns the null into an empty map.
        loadCustomers(null);
    }

    public void loadCustomers(HashMap<String, String> pageHeaders) {
        // Disposing the running request means a slower earlier reply can never overwrite the
        // result of a later call.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Retrofit rejects a null @HeaderMap argument, so a missing map becomes an empty one.
        HashMap<String, String> headers = pageHeaders == null ? new HashMap<String, String>() : pageHeaders;
        disposable = RetrofitServiceFactory.createService(AddressExtraApi.class)
                .getAddressExtra(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressExtraEntity>() {
                    @Override
                    public void accept(AddressExtraEntity entity) {
                        deliver(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged; the view is not told and keeps whatever lists
                        // it already shows.
                        AppLogger.debug("AddressPresenter", "loadCustomers failed: " + throwable.getMessage());
                    }
                });
    }

    private void deliver(AddressExtraEntity entity) {
        // A reply that arrives after the view was detached, or that has no data, is dropped. Tags
        // are passed on as received and may be null, while both customer lists always arrive
        // non-null.
        if (!isAttachView() || entity == null || entity.data == null) {
            return;
        }
        AddressView view = getMvpView();
        view.showAddressTags(entity.data.tags);
        view.setNameCustomers(withPosId(entity.data.customers, "name_bubble"));
        view.setPhoneCustomers(withPosId(entity.data.mobiles, "phone_number_bubble"));
    }

    /**
     * Returns a new list with null entries left out. The kept entries are the same objects, and
     * their posId is overwritten in place.
     */
    private static List<AddressExtraEntity.CustomerInfo> withPosId(List<AddressExtraEntity.CustomerInfo> list, String posId) {
        List<AddressExtraEntity.CustomerInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (AddressExtraEntity.CustomerInfo info : list) {
            if (info == null) {
                continue;
            }
            info.posId = posId;
            result.add(info);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clearing the field leaves nothing to dispose a second time; a later loadCustomers still
        // starts a fresh request.
        disposable = null;
    }
}
