package com.brinotia.innotechpush.bean;

/**
 * The hot-fix patch the server offers: its name and download url.
 */
public class ClientPatchConfig {

    private String path_name;
    private String path_url;

    public String getPath_name() {
        return path_name;
    }

    public String getPath_url() {
        return path_url;
    }
}
