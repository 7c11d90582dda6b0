package com.brinotia.innotechchat.data;

import com.google.gson.JsonObject;

/**
 * Answer to the login command: the account's login info, the first page of threads and the token
 * for the HTTP API.
 */
public class LoginResponse extends BaseResponse<Object> {

    private JsonObject login_info;
    private OfflineThreadsResult offline_threads;
    private String api_token;

    public JsonObject getLogin_info() {
        return login_info;
    }

    public OfflineThreadsResult getOffline_threads() {
        return offline_threads;
    }

    public String getApi_token() {
        return api_token;
    }
}
