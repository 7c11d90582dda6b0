package com.brimevex.mall.loader.picker;

import com.brimevex.mall.imageloader.picker.GlideImageLoader;

/**
 * The image picker's Glide loader; see {@link GlideImageLoader}.
 */
public class PickerImageLoader extends GlideImageLoader {
}
