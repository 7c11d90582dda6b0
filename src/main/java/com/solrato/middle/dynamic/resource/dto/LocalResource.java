package com.solrato.middle.dynamic.resource.dto;

/**
 * A downloaded resource: the slot it belongs to, the address it came from and the local file.
 */
public class LocalResource {

    private final String source;
    private final String url;
    private final String path;

    public LocalResource(String source, String url, String path) {
        this.source = source;
        this.url = url;
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
