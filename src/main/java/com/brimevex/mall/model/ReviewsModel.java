/*
 * Loads product reviews over GET in two forms and relays each response to a callback as raw text.
 * laodReviewsDatas asks for a size-limited set, using the goods id and size read from a
 * ReviewsEntity. laodReviewsListDatas requests the list path for a goods id. Both methods use the
 * same forwarding handler and are reached through one lazily created instance.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.ReviewsEntity;
import com.brimevex.mall.util.StoragePaths;
import com.net.http.client.HttpClient;
import com.net.http.client.callback.HttpCallback;
import com.net.http.client.parser.StringParser;

/*
 *
 * 商品评论
 *
 */
public class ReviewsModel {
    public static ReviewsModel instance = null;

    private ReviewsModel() {
    }

    public static ReviewsModel getInstance() {
        if (instance == null) {
            instance = new ReviewsModel();
        }
        return instance;
    }

    /**
     * The entity must not be null, because its getters are called while the URL is built. For
     * goods id 7 and size 3, the path ends in 7/reviews?size=3.
     */
    public void laodReviewsDatas(final ResponseCallback responseCallback, ReviewsEntity mreviewsEntity) {
        HttpClient.get()
                .url(StoragePaths.Api.GOODS + mreviewsEntity.getGoods_id() + "/reviews?size=" + mreviewsEntity.getSize())
                .context(MainApp.getContext())
                .execute(new HttpCallback<String>(new StringParser()) {
                    @Override
                    public void onFailure(Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(t);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(code, body);
                        }
                    }
                });
    }

    /**
     * The URL is the goods endpoint plus goods_id and /reviews/list, with no query string. A null
     * goods_id would be concatenated as the text null.
     */
    public void laodReviewsListDatas(final ResponseCallback responseCallback, String goods_id, int page) {
        HttpClient.get()
                .url(StoragePaths.Api.GOODS + goods_id + "/reviews/list")
                .context(MainApp.getContext())
                .execute(new HttpCallback<String>(new StringParser()) {
                    @Override
                    public void onFailure(Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(t);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(code, body);
                        }
                    }
                });
    }
}
