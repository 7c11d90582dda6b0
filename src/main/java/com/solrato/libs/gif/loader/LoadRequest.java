package com.solrato.libs.gif.loader;

/**
 * Which picture to load and the size every frame is scaled to.
 */
public class LoadRequest {
    public String url;
    public int width;
    public int height;

    public LoadRequest(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
