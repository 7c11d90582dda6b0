/*
 * Controls the entry grid row. A bind whose item carries an EntryResponse renders it directly;
 * otherwise the grid is reset to the static entries and the entry list is requested. Rendering
 * starts from the static entries, flagged for upgrade when the host reports one, and appends the
 * server entries after them. The disposable lets only one request run at a time, and a successful
 * response is stored on the item for later binds.
 */
package com.brimevex.mall.business.mine.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.EntriesHolder;
import com.brimevex.mall.business.my.helper.UserCenterDataHelper;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.host.UpgradeChecker;
import com.report.PageReportHelper;
import com.report.PageReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntryController extends BaseMineController<EntriesHolder> {
    /**
     * The running entries request; it is cleared on completion so refresh can start again.
     */
    private Disposable disposable;
    /**
     * Created on the first refresh and reused afterwards.
     */
    private PersonRequest personRequest;

    public EntryController(PageReporter page) {
        super(page);
    }

    @Override
    public void onBindViewHolder(MineItem item) {
        super.onBindViewHolder(item);
        // Anything but an EntryResponse, null included, means no usable cache, so the cell is
        // reset and a load is started.
        if (item.getData() == null || !(item.getData() instanceof EntryResponse)) {
            initCell();
            refresh();
        } else {
            bind((EntryResponse) item.getData());
        }
    }

    @Override
    public void refresh() {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        if (personRequest == null) {
            personRequest = createApi(PersonRequest.class);
        }
        // If the API factory returns no service, nothing is loaded.
        if (personRequest == null) {
            return;
        }

        // Static entries without the upgrade flag are filled in only while the grid has no data,
        // so data already shown stays in place during a reload.
        if (!viewHolder.getContentView().hasData()){
            viewHolder.getContentView().setData(UserCenterDataHelper.getStaticEntry(false));
        }

        HashMap<String, String> headers = PageReportHelper.addHeaders(null, ipvPage);
        disposable = personRequest.getEntries(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A code of 0 counts as success; a null response or any other code clears the
                    // cached data on the item, so the next bind loads again, and shows only the
                    // static entries.
                    if(null!=response&&0==response.getCode()) {
                        setDataToSource(response);
                        bind(response);
                    }else{
                        setDataToSource(null);
                        bind(null);
                    }
                    disposable = null;
                }, throwable -> {
                    disposable = null;
                });

    }

    @Override
    protected void initCell() {
        super.initCell();
        // Binding with no response shows the static entries before the load finishes.
        bind(null);
    }

    private void bind(EntryResponse response) {
        if (!checkViewStateIsLegal()) {
            return;
        }
        viewHolder.getContentView().setPage(ipvPage);
        boolean needUpgrade = false;
        Context context = viewHolder.getContentView().getContext();
        // The upgrade check needs an Activity context to reach the Application, which is cast to
        // ServiceLocator; with any other context needUpgrade stays false.
        if (context instanceof Activity) {
            Application application = ((Activity) context)
                    .getApplication();
            ServiceLocator locator = (ServiceLocator) application;
            UpgradeChecker checker = (UpgradeChecker) locator.getService(context, "UPDATE_MANAGER");
            if (checker!=null&&checker.needUpgrade()) {
                needUpgrade = true;
            }
        }

        // The static entries are copied into a fresh list, so appending server entries works on
        // this copy only.
        List items = new ArrayList<>(UserCenterDataHelper.getStaticEntry(needUpgrade));
        if (null != response && response.data != null && !CollectionUtils.isEmpty(response.data.entries)) {
            items.addAll(response.data.entries);
        }else{
            // For example, two static entries plus three from the server give five items tagged
            // with the module's pos id; with no server entries only the two static ones are shown,
            // and the pos id is cleared.
            viewHolder.getContentView().setPosId("");
            viewHolder.getContentView().setData(items);
            return;
        }
        viewHolder.getContentView().setPosId(getPosId());
        viewHolder.getContentView().setData(items);
    }

}
