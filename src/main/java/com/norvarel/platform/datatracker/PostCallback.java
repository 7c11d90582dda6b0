package com.norvarel.platform.datatracker;

/**
 * Outcome of one post: a response with its HTTP status, a failure, or a cancel.
 */
public interface PostCallback {
    void onResponse(int statusCode, String response);

    void onFailure(String message, Throwable throwable);

    void onCancel();
}
