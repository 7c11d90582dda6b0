/*
 * Shows the user's fund summary cell and keeps it current. Each bind registers the controller on
 * the event bus, so a FundRefreshEvent, like an item without loaded data, leads to refresh.
 * refresh fetches the fund data, stores it with setDataToSource and passes it to bind, which hands
 * the page, the position id and the data to the content view. A shared disposable keeps only one
 * request in flight at a time.
 */
package com.brimevex.mall.business.mine.controller;

import com.solrato.entity.Events;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.MyFundHolder;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.MyFundData;
import com.brimevex.mall.helper.EventBusHelper;
import com.report.IPvPage;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class MyFundController extends BaseMineController<MyFundHolder> {

    /**
     * Set while the fund request is running and cleared in both callbacks.
     */
    private Disposable disposable;

    public MyFundController(IPvPage pv) {
        super(pv);
    }

    private PersonRequest personRequest;

    @Override
    public void onBindViewHolder(final MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        // Registration happens on every bind, not once when the controller is constructed.
        EventBusHelper.register(this);
        Object data = mineItem.getData();
        // The instanceof test alone already rejects null, so the null check adds no separate case.
        if (data == null || !(data instanceof MyFundData)) {
            refresh();
        } else {
            bind((MyFundData) data);
        }
    }

    @Override
    protected void initCell() {
        super.initCell();
    }

    @Subscribe
    public void onFundRefresh(Events.FundRefreshEvent event) {
        refresh();
    }

    @Override
    public void refresh() {
        // This method has no login check of its own, so the fund request runs after the base
        // refresh returns.
        super.refresh();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            return;
        }
        //if request was not initialized ,initialize now
        if (this.personRequest == null) {
            this.personRequest = createApi(PersonRequest.class);
        }

        //析构了？
        if (this.personRequest == null) {
            return;
        }

        HashMap<String, String> header = PageReportHelper.addHeaders(null, this.ipvPage);
        disposable = personRequest.getMyFund(header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<MyFundData>>() {
                    @Override
                    public void accept(Response<MyFundData> myFundDataResponse) throws Exception {
                        if (myFundDataResponse != null && myFundDataResponse.success()) {
                            setDataToSource(myFundDataResponse.getData());
                            bind(myFundDataResponse.getData());
                        } else {
                            setDataToSource(null);
                            bind(null);
                        }
                        disposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure clears the stored data and binds null, the same as an
                        // unsuccessful response.
                        disposable = null;
                        setDataToSource(null);
                        bind(null);
                    }
                });

    }

    private void bind(MyFundData data) {
        if (!checkViewStateIsLegal()) {
            return;
        }
        // On failure the view receives null data; how that is rendered is left to setData.
        viewHolder.getContentView().setPage(ipvPage);
        viewHolder.getContentView().setPosId(getPosId());
        viewHolder.getContentView().setData(data);
    }

}
