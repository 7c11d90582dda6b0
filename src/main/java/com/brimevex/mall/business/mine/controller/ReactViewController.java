/*
 * Renders a server-configured template cell, which needs a ModuleConfig.Item of type "dep_tpl"
 * with a template string. Without a data_path the template alone is parsed and shown. With a
 * data_path, template data is fetched from that path and parsed together with the template. The
 * parsed ReactBean is shown and stored with setDataToSource, and a later bind that finds a
 * ReactBean renders it directly. A missing config, view, response or parse result hides the cell
 * through NestedRecyclerUtils.
 */
package com.brimevex.mall.business.mine.controller;

import android.text.TextUtils;

import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.ReactViewHolder;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.ModuleConfig;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;
import com.report.IPvPage;
import com.report.PageReportHelper;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactDataUtil;
import com.obvelia.base.view.react.ReactView;
import com.obvelia.base.view.react.ReactViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ReactViewController extends BaseMineController<ReactViewHolder> {

    public ReactViewController(IPvPage pv) {
        super(pv);
    }

    @Override
    public void onBindViewHolder(MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        Object data = mineItem.getData();
        // With no bean yet the cell is hidden first, so an empty cell is not shown while the
        // config is checked or data loads.
        if (!(data instanceof ReactBean)) {
            makeGone();
            request();
        } else {
            bind((ReactBean) data);
        }
    }

    @Override
    public void refresh() {
        // Only the base refresh runs here; the template is reloaded only on a bind without cached
        // data.
        super.refresh();
    }

    private PersonRequest personRequest;

    /**
     * The service is created on first use and reused afterwards.
     */
    private PersonRequest getRequest() {
        if (personRequest == null) {
            personRequest = RetrofitServiceFactory.createService(PersonRequest.class);
        }
        return personRequest;
    }

    private void request() {
        if (mineItem == null || !(mineItem.getConfigData() instanceof ModuleConfig.Item)) {
            makeGone();
            return;
        }
        ModuleConfig.Item item = (ModuleConfig.Item) mineItem.getConfigData();
        // Only "dep_tpl" items with a non-empty template are supported; anything else hides the
        // cell.
        if (!TextUtils.equals("dep_tpl", item.type) || TextUtils.isEmpty(item.tpl)) {
            makeGone();
            return;
        }
        final String reactTpl = item.tpl;
        final ReactView contentView = viewHolder.getContentView();

        if (contentView == null) {
            makeGone();
            return;
        }
        //如果没有data_path字段，也就是说不需要发出新的请求
        if (TextUtils.isEmpty(item.data_path)) {
            // The template is parsed with null data. No request is made, and the in-flight check
            // below is skipped.
            ReactBean reactBean = ReactDataUtil.parseReactBean(reactTpl, null);
            makeVisible();
            contentView.setPage(ipvPage);
            contentView.setPosid(getPosId());
            contentView.update(reactBean);
            setDataToSource(reactBean);
            return;
        }


        // The callbacks never reset this field, so only isDisposed decides whether a new request
        // may start.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        String dataPath = item.data_path;
        HashMap<String, String> header = PageReportHelper.addHeaders(null, this.ipvPage);

        disposable = getRequest()
                .getTplData(header, dataPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tplResponseResponse -> {
                    // A failed response clears the stored bean, while a successful response
                    // without data only hides the cell.
                    if (tplResponseResponse == null || !tplResponseResponse.success()) {
                        makeGone();
                        setDataToSource(null);
                        return;
                    }
                    if (tplResponseResponse.getData() == null) {
                        makeGone();
                        return;
                    }

                    ReactBean data = ReactDataUtil.parseReactBean(reactTpl, tplResponseResponse.getData().data);
                    // A null parse result hides the cell without touching the stored data.
                    if (data == null) {
                        makeGone();
                        return;
                    }
                    makeVisible();
                    contentView.setPage(ipvPage);
                    contentView.setPosid(getPosId());
                    contentView.update(data);
                    setDataToSource(data);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged, the cell is hidden and the stored bean is cleared.
                        LogUtils.debug(throwable.getMessage());
                        makeGone();
                        setDataToSource(null);
                    }
                });

    }

    private void bind(ReactBean bean) {
        // Without a holder there is nothing to render into, so the cell is hidden.
        if (viewHolder == null) {
            makeGone();
            return;
        }
        ReactView contentView = viewHolder.getContentView();
        // The update is skipped when the view already holds this exact bean instance, so a rebind
        // does not render the same bean again.
        if (ReactViewUtil.getReactBean(contentView) == bean) {
            return;
        }
        makeVisible();
        viewHolder.getContentView().update(bean);
    }

    /**
     * Both visibility helpers pass the whole holder, not the content view, to NestedRecyclerUtils.
     */
    private void makeGone() {
        NestedRecyclerUtils.hide(viewHolder);
    }

    private void makeVisible() {
        NestedRecyclerUtils.show(viewHolder);
    }

    private Disposable disposable;
}
