package com.solrato.libs.gif.loader;

/**
 * Loads a picture's frames (all of a GIF's, or one for a still picture) for a view to show.
 */
public interface FrameLoader {
    void loadBitmaps(LoadRequest request, FramesCallback callback);
}
