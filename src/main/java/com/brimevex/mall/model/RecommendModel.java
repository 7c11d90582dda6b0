/*
 * Holds the recommendation data that pages share, and fetches recommend feeds and group-buying
 * orders over HTTP. One lazily created instance keeps four lists and a cursor. Pages store results
 * through the setters and read them back, so every caller sees the same lists. Both fetches run
 * asynchronously through OkHttpProxy and pass the raw response text to a StringResponseListener,
 * leaving parsing to the caller. getRecommendData cycles through the stored danmu list one item
 * per call.
 */
package com.brimevex.mall.model;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.RecommandGroupEntity;
import com.brimevex.mall.entity.RecommendGroupParameters;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendModel {
    /**
     * Created by the first getInstance call and reused after that. Because it is public, it can
     * also be read or replaced directly.
     */
    public static RecommendModel instance;
    /**
     * Backs the goods setter, the group setter and the group getter, so either setter replaces the
     * list the getter returns.
     */
    private List<RecommandGroupEntity> recommandGoodsEntityList = new ArrayList<>();
    private ArrayList<RecommendDanmuResp.Item> recommendDanmuList = new ArrayList<>();
    private ArrayList<RecommendDanmuResp.Item> recommendGoodsList = new ArrayList<>();
    private ArrayList<RecommendDanmuResp.Item> recommendTopList = new ArrayList<>();
    /**
     * Position of the next danmu item to hand out. It is reduced modulo the list size on each read
     * rather than reset when the list is replaced, so it stays in range after the list shrinks.
     */
    private int recommendDanmuListIndex = 0;

    private RecommendModel() {
    }

    public static RecommendModel getInstance() {
        if (instance == null) {
            instance = new RecommendModel();
        }
        return instance;
    }

    public void loadData(PageReporter reporter, final StringResponseListener iHttpResponse, RecommendParameters params, HashMap<String, Object> map) {
        // The query string comes from the recommend parameters, while the optional map goes
        // separately through setParams. reporter may be null, as laodDatas passes it.
        String url = ApiEndpoints.recommendUrl +
                RequestParams.toQueryString(RequestParams.recommendParams(params));
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .setParams((Map) map)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        // A null listener is allowed, and the response is then dropped.
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }


    public ArrayList<RecommendDanmuResp.Item> getRecommendDanmuList() {
        return recommendDanmuList;
    }

    /**
     * Stores the caller's list itself, not a copy. The cursor is kept, so after switching to a
     * shorter list, reading starts at cursor modulo the new size; for example, a cursor of 7 with
     * 4 new items starts at index 3.
     */
    public void setRecommendDanmuList(ArrayList<RecommendDanmuResp.Item> recommendDanmuList) {
        this.recommendDanmuList = recommendDanmuList;
    }

    public ArrayList<RecommendDanmuResp.Item> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public void setRecommendGoodsList(ArrayList<RecommendDanmuResp.Item> recommendGoodsList) {
        this.recommendGoodsList = recommendGoodsList;
    }

    public ArrayList<RecommendDanmuResp.Item> getRecommendTopList() {
        return recommendTopList;
    }

    public void setRecommendTopList(ArrayList<RecommendDanmuResp.Item> recommendTopList) {
        this.recommendTopList = recommendTopList;
    }

    public void setRecommandGoodsEntityList(List<RecommandGroupEntity> recommandGoodsEntityList) {
        this.recommandGoodsEntityList = recommandGoodsEntityList;
    }

    /**
     * The group-buying list held for the pages; the same list the goods setter above fills.
     */
    public List<RecommandGroupEntity> getRecommandGroupEntityList() {
        return recommandGoodsEntityList;
    }

    public void setRecommandGroupEntityList(List<RecommandGroupEntity> recommandGroupEntityList) {
        this.recommandGoodsEntityList = recommandGroupEntityList;
    }

    /**
     * The recommend feed without page headers or extra parameters.
     */
    public void laodDatas(StringResponseListener iHttpResponse, RecommendParameters params) {
        loadData(null, iHttpResponse, params, null);
    }

    /**
     * Open group-buying orders to recommend, filtered by goods id and group status.
     */
    public void laodRecommendGroupDatas(final StringResponseListener iHttpResponse, RecommendGroupParameters params) {
        HashMap<String, Object> query = new HashMap<>();
        // With null params the query map stays empty, and the request still goes to the group
        // endpoint with no filters.
        if (params != null) {
            query.put("goods_id", params.getGoods_id());
            query.put("group_status", params.getGroup_status());
        }
        String url = ApiEndpoints.recommendGroupsUrl + RequestParams.toQueryString(query);
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, null))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }

    public RecommendDanmuResp.Item getRecommendData() {
        // An empty list gives null instead of an item, so callers must handle a missing result.
        if (CollectionUtils.isEmpty(recommendDanmuList)) {
            return null;
        }
        // Wraps the cursor before use so it always falls inside the current list. With 3 items and
        // a cursor of 5, 5 % 3 = 2 picks the third item and the cursor becomes 3, which the next
        // call wraps to 0.
        recommendDanmuListIndex = recommendDanmuListIndex % recommendDanmuList.size();
        RecommendDanmuResp.Item item = recommendDanmuList.get(recommendDanmuListIndex);
        recommendDanmuListIndex++;
        return item;
    }

}
