/*
 * Base for the controllers behind each mine row: it keeps the page reporter, the holder it drives
 * and the MineItem last bound, and it offers helpers that subclasses build on. Binding registers
 * the controller as the item's data manager, after which setDataToSource and getPosId work on that
 * item.
 */
package com.brimevex.mall.business.mine.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.BaseMineViewHolder;
import com.brimevex.mall.business.mine.viewholder.ViewHolderLifeCycle;
import com.brimevex.mall.business.my.response.ModuleConfig;
import com.brimevex.mall.helper.ObserverHelper;
import com.brimevex.mall.http.ApiFactory;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.report.PageReporter;
import com.report.ResImp;

/**
 * <pre>
 *     desc   : 个人中心所有 viewHolder 控制器的基类
 * </pre>
 */
public abstract class BaseMineController<T extends BaseMineViewHolder> implements
        MineItem.IDataManger, ViewHolderLifeCycle {

    /**
     * These fields are package-private, so subclasses in this package read them directly;
     * viewHolder is null until setViewHolder runs, and mineItem until the first bind.
     */
    PageReporter ipvPage;
    protected String tag = getClass().getSimpleName();
    MineItem mineItem;
    T viewHolder;

    public BaseMineController(PageReporter page){
        ipvPage=page;
    }

    @Override
    public void onCreateViewHolder() {

    }

    @Override
    public void onBindViewHolder(MineItem item) {
        // The item gets this controller as its data manager, and a rebind to another item replaces
        // the stored one.
        item.setDataManger(this);
        this.mineItem = item;
    }


    @Override
    public void onBindViewHolder(MineItem item, int position) {
        // The positioned variant forwards to the one-argument form, so subclasses that override
        // only that form still run on every bind.
        onBindViewHolder(item);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {
        // Detaching unregisters this controller from ObserverHelper.
        ObserverHelper.unregister(this);
    }

    protected View inflate(Context context, int layoutId) {
        // Inflates with no parent, so the layout_ attributes on the layout's root are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    boolean isLogin() {
        return LoginAndRefreshTokenModel.getInstance().getIsLogin();
    }

    public void setIpvPage(PageReporter mipvPage) {
        this.ipvPage = mipvPage;
    }

    public void setViewHolder(T viewHolder) {
        this.viewHolder = viewHolder;
    }

    <E> E createApi(Class<E> cls) {
        return ApiFactory.createService(cls);
    }

    /**
     * Subclasses call this before touching the content view, because the holder may be unset or
     * may have no content view.
     */
    protected boolean checkViewStateIsLegal() {
        return viewHolder != null && viewHolder.getContentView() != null;
    }

    protected void setDataToSource(Object object) {
        if (mineItem != null) {
            mineItem.setData(object);
        }
    }

    /**
     * Only a ModuleConfig.Item config carries a pos id; any other or missing config yields an
     * empty string.
     */
    protected String getPosId() {
        if (mineItem != null && mineItem.getConfigData() instanceof ModuleConfig.Item) {
            return ((ModuleConfig.Item) mineItem.getConfigData()).pos_id;
        }
        return "";
    }

    protected void report(ResImp resImp){
        if(ipvPage!=null){
            ipvPage.reportResImp(resImp);
        }
    }

    /**
     * Empty hooks: subclasses load data in refresh and reset the view before loading in initCell.
     */
    @Override
    public void refresh() {

    }

    protected void initCell() {

    }
}
