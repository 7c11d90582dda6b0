package com.brimevex.mall.business.search.request;

import com.brimevex.mall.business.search.response.SearchHotActivityResponse;
import com.brimevex.mall.business.search.response.SearchHotHintResponse;
import com.brimevex.mall.business.search.response.SearchResponse;
import com.brimevex.mall.entity.SuggestWordEntity;
import com.brimevex.mall.entity.response.SearchBannerResponse;
import com.obvelia.base.net.Response;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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

    /**
     * Suggestions for the typed keyword, as hits with their highlighted parts.
     */
    @GET(PATH_HINT)
    Observable<Response<SuggestWordEntity>> getSearchHint(@HeaderMap Map<String, String> headers, @Query(KEYWORD) String keyword);

    @GET(PATH_HOT)
    Observable<SearchHotHintResponse> getSearchHot();

    String PATH_WORDS = "/v1/search/words";
    String PATH_BANNER = "/v1/ads_platform/resources";

    /**
     * Hot words of the search page and the activity words that lead straight to a link.
     */
    @GET(PATH_WORDS)
    Observable<SearchHotActivityResponse> getSearchWords(@HeaderMap Map<String, String> headers);

    /**
     * Resources of a slot: params holds the slot's "key" and its "data" (JSON).
     */
    @GET(PATH_BANNER)
    Observable<SearchBannerResponse> getBanner(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

}
