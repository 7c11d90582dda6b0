/*
 * A response that carries an API token string next to the base error fields.
 */
package com.brinotia.innotechchat.data;

public class RefreshApiTokenResponse extends BaseResponse<Object> {

    private String api_token;

    public String getApi_token() {
        return api_token;
    }
}
