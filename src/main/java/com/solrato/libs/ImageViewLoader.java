package com.solrato.libs;

/**
 * The app side of {@link ImageLoader}: loads a mark's picture into its view.
 */
public interface ImageViewLoader extends ImageLoader {
}
