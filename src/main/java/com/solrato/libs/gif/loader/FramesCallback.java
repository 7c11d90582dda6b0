package com.solrato.libs.gif.loader;

import com.solrato.libs.gif.decoder.GifFrame;

import java.util.List;

/**
 * Gets the frames loaded for url (one frame for a still picture, none when it could not be read).
 */
public interface FramesCallback {
    void onFramesLoaded(String url, List<GifFrame> frames);
}
