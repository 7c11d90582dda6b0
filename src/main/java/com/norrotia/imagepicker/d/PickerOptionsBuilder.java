package com.norrotia.imagepicker.d;

import android.content.Context;

import com.norrotia.imagepicker.PickerOptions;
import com.norrotia.imagepicker.SImagePicker;
import com.norrotia.imagepicker.ImageLoader;

/**
 * Builds the picker's settings (PickerOptions) with a title bar color, as the app's start-up
 * does: withContext, withImageLoader, withToolbarColor, then create().
 */
public class PickerOptionsBuilder extends PickerOptions.Builder {

    private int toolbarColor;

    public PickerOptionsBuilder withContext(Context context) {
        setContext(context);
        return this;
    }

    public PickerOptionsBuilder withImageLoader(ImageLoader imageLoader) {
        setImageLoader(imageLoader);
        return this;
    }

    /**
     * Color of the picker's title bar.
     */
    public PickerOptionsBuilder withToolbarColor(int color) {
        toolbarColor = color;
        return this;
    }

    /**
     * Builds the settings; the title bar color goes to the picker screen.
     */
    public PickerOptions create() {
        SImagePicker.toolbarColor = toolbarColor;
        return build();
    }
}
