package com.norrotia.imagepicker.d;

import android.content.Context;

import com.norrotia.imagepicker.PickerOptions;
import com.norrotia.imagepicker.SImagePicker;
import com.norrotia.imagepicker.ImageLoader;

/**
 * Builds the picker's settings (PickerOptions) under the short names the app's start-up uses:
 * a(Context), a(loader), a(toolbar color), then a() to build.
 */
public class a_2 extends PickerOptions.Builder {

    private int toolbarColor;

    public a_2 a(Context context) {
        setContext(context);
        return this;
    }

    public a_2 a(ImageLoader imageLoader) {
        setImageLoader(imageLoader);
        return this;
    }

    /**
     * Color of the picker's title bar.
     */
    public a_2 a(int color) {
        toolbarColor = color;
        return this;
    }

    /**
     * Builds the settings; the title bar color goes to the picker screen.
     */
    public PickerOptions a() {
        SImagePicker.toolbarColor = toolbarColor;
        return build();
    }
}
