package com.brimevex.mall.business.search.request;

import com.brimevex.mall.business.search.response.SearchHotHintResponse;
import com.brimevex.mall.business.search.response.SearchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface. Each path starts with "/", so it resolves against the host root of the base
 * URL, not the base URL's path.
 */
public interface SearchRequest {

    String SORT = "sort";
    String OFFSET = "offset";
    String SIZE = "size";
    String KEYWORD = "q";

    String PATH_SEARCH = "/v1/search";
    String PATH_HOT = "/v1/search/hot";
    String PATH_HINT = "/v1/search/hint";

    /**
     * offset, size and sort are strings. Retrofit leaves a null argument out of the query string.
     */
    @GET(PATH_SEARCH)
    Observable<SearchResponse> getSearchList(@Query(KEYWORD) String keyword,
                                             @Query(OFFSET) String offset,
                                             @Query(SIZE) String size,
                                             @Query(SORT) String sort);

    @GET(PATH_HINT)
    Observable<SearchHotHintResponse> getSearchHint(@Query(KEYWORD) String keyword);

    @GET(PATH_HOT)
    Observable<SearchHotHintResponse> getSearchHot();

}
