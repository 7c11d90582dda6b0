/*
 * Fetches the notice for one goods item as raw text. The item id fills the path template, and the
 * cookie text is sent as a query parameter.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;

public class GoodsNoticeModel {
    private static GoodsNoticeModel goodsNoticeModel;
    /**
     * The %s is filled with the goods id by AppUtils.format.
     */
    String baseUrl = AppConstants.ApiVersions.v1Prefix + "goods/%s/notice";

    public static GoodsNoticeModel getInstance() {
        if (goodsNoticeModel == null) {
            goodsNoticeModel = new GoodsNoticeModel();
        }
        return goodsNoticeModel;
    }

    /**
     * 单独接口获取商品公告数据
     */
    public void laodGoodNoticeDatas(final StringResponseListener listener, String id,
                                    String cookieStr){
        HashMap<String, String> parames = new HashMap<>();
        // String concatenation turns a null cookieStr into the text null.
        parames.put("cookie",""+cookieStr);
        OkHttpProxy.get().setUrl(AppUtils.format(baseUrl, id)+ RequestParams.toQueryString(parames)).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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

}
