/*
 * A response whose result is a page of threads, built from an error code, a message and that
 * result.
 */
package com.brinotia.innotechchat.data;

public class OfflineThreadsResponse extends BaseResponse<OfflineThreadsResult> {

    public OfflineThreadsResponse(int err, String msg, OfflineThreadsResult result) {
        super(err, msg);
        setResult(result);
    }
}
