/*
 * Fetches goods details as raw text and keeps a timestamp in shared preferences. hascheckUpdate
 * compares that timestamp with the current time to decide whether ten minutes have passed.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

public class DetailsModel {
    public static DetailsModel instance;
    public static String VIRTUAL_CURRECY_TIME="virtual_currecy_time";

    public static DetailsModel getInstance() {
        if (instance == null) {
            instance = new DetailsModel();
        }
        return instance;
    }

    private DetailsModel(){

    }
    public void laodDatas(final StringResponseListener listener, String id){
        // No page-report headers are attached here, and the id is appended directly to the path.
        OkHttpProxy.get().setUrl(AppConstants.ApiEndpoints.goodsSecondaryUrl+id).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int i, String s) {
                if(listener!=null)
                    listener.onSuccess(i,s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if(listener!=null)
                    listener.onFailure(throwable);
            }
        });
    }

    public void setVirtualCurrencyTime(long time){
        MainApp.getSharePrefer().edit().putLong(VIRTUAL_CURRECY_TIME, time).commit();
    }

    public long getVirtualCurrencyTime(){
        return MainApp.getSharePrefer().getLong(VIRTUAL_CURRECY_TIME, 0);
    }

    public boolean hascheckUpdate(){
        Long levTime=getVirtualCurrencyTime();
        Long nowTime=System.currentTimeMillis();
        // 600000 ms is ten minutes. With nothing stored, the default of 0 makes this return true.
        if ((nowTime - levTime)>=600000L){
            return true;
        }
        return false;
    }

}
