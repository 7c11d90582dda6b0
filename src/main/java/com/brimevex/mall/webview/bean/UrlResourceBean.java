package com.brimevex.mall.webview.bean;

/**
 * The URL a page was asked for and the one actually loaded: a local copy (offline bundle or
 * snapshot) replaces the remote page when one is available.
 */
public class UrlResourceBean {

    private String link;
    private boolean replaced;

    public UrlResourceBean(String url) {
        this.link = url;
    }

    /**
     * Loads newUrl instead of the requested one.
     */
    public void replaceUrl(String newUrl) {
        this.link = newUrl;
        this.replaced = true;
    }

    public String getLink() {
        return link;
    }

    public boolean isReplaced() {
        return replaced;
    }
}
