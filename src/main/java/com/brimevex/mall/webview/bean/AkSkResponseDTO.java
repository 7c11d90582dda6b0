package com.brimevex.mall.webview.bean;

/**
 * What the page gets back from a signed (AK/SK) request made for it: code 0 with the server's
 * answer as data, or code 1 with no data when the request could not be made or failed.
 */
public class AkSkResponseDTO {

    private int code;
    private Object data;

    public AkSkResponseDTO(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
