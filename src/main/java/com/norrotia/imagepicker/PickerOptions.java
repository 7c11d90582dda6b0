/*
 * Picker settings (image loader, context and maximum count) are set through the nested Builder,
 * whose setters chain, and build copies the values into the options.
 */
package com.norrotia.imagepicker;

import android.content.Context;

public class PickerOptions {
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Defaults to 0 when the builder's setMaxCount is never called.
     */
    private int maxCount;

    private PickerOptions(Builder builder) {
        imageLoader = builder.imageLoader;
        context = builder.context;
        maxCount = builder.maxCount;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private Context context;
        private int maxCount;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Each call takes a snapshot of the builder's current values, so later setter calls leave
         * options that were already built unchanged.
         */
        public PickerOptions build() {
            return new PickerOptions(this);
        }
    }
}
