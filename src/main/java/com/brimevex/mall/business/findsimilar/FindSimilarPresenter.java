/*
 * Supplies each page of the find-similar list by calling the recommend endpoint; the base contract
 * presenter drives paging and passes in the page, ordering and goods id.
 */
package com.brimevex.mall.business.findsimilar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.net.BusinessApi;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

public class FindSimilarPresenter extends FindSimilarContract.Presenter {

    public FindSimilarPresenter(Context context, @NonNull FindSimilarContract.View view) {
        super(context, view);
    }


    @Override
    Observable<Response<Recommend>> getListData(int page, String endOrder, String itemContext, String goodsId) {
        // The page number is sent as a string built by concatenation, so page 3 goes out as "3",
        // followed by the fixed "1", the goods id and three empty strings.
        return BusinessApi.service().recommend(getPageDataHeader(), endOrder, "" + page, "1", goodsId, "", "", "");
    }
}
