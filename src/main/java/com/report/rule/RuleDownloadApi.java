package com.report.rule;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads the rule file from the full URL the server gave.
 */
public interface RuleDownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
