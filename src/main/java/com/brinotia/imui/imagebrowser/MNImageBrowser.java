/*
 * Collects browser settings through chained setters into one ImageBrowserConfig per instance.
 * show() then hands the image list, a clamped start page and the number-indicator flag to
 * ImagePagerActivity. show reads the image list, current position, indicator flag, open animation
 * and page-change listener from the config. Since each browser owns its config, settings made on
 * one instance never reach another.
 */
package com.brinotia.imui.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brinotia.imui.imagebrowser.model.ImageBrowserConfig;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.utils.PictureConfig;

import java.util.ArrayList;

/**
 * Opens images full screen. Built with its setters, then shown from the tapped view; the pages are
 * the app's picture viewer (ImagePagerActivity).
 */
public class MNImageBrowser {

    /**
     * GlideImageEngine shows progressView during the load and hides it when done; progressView may
     * be null.
     */
    public interface ImageEngine {
        void loadImage(Context context, String url, ImageView imageView, View progressView);
    }

    public interface OnClickListener {
        void onClick(Activity activity, ImageView view, int position, String url);
    }

    public interface OnLongClickListener {
        void onLongClick(Activity activity, ImageView view, int position, String url);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * May be null; show then takes the context from the tapped view.
     */
    private final Context context;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    /**
     * Instances come only from with().
     */
    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        config.transformType = transformType;
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        config.indicatorType = indicatorType;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        config.indicatorHide = hide;
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        config.customProgressViewLayoutID = layoutId;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        config.currentPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> images) {
        // The caller's list is kept as is, not copied, and null becomes an empty list so show
        // returns early instead of failing.
        config.imageList = images != null ? images : new ArrayList<String>();
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    public MNImageBrowser setOnClickListener(OnClickListener listener) {
        config.onClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        config.onLongClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        config.onPageChangeListener = listener;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        config.fullScreenMode = fullScreen;
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int animRes) {
        config.activityOpenAnime = animRes;
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int animRes) {
        config.activityExitAnime = animRes;
        return this;
    }

    /**
     * Opens the images at the current position; view is the tapped image the browser opens from.
     */
    public void show(View view) {
        // With no images the viewer is not started and no listener is called.
        if (config.imageList.isEmpty()) return;
        Context ctx = context != null ? context : view.getContext();
        // Clamps the start page into the list: with 5 images, 9 becomes 4 and -2 becomes 0.
        int position = Math.max(0, Math.min(config.currentPosition, config.imageList.size() - 1));
        // The page number shows unless the indicator was hidden.
        ImagePagerActivity.start(ctx, new PictureConfig.Builder()
                .setListData(config.imageList)
                .setPosition(position)
                .setIsShowNumber(!config.indicatorHide)
                .build());
        // The open animation is applied only when the context is an activity and an animation was
        // set; 0 on the exit side means no exit animation.
        if (ctx instanceof Activity && config.activityOpenAnime != 0) {
            ((Activity) ctx).overridePendingTransition(config.activityOpenAnime, 0);
        }
        // The listener hears only the start page, once, right after the viewer is started; later
        // swipes are not reported from here.
        if (config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageSelected(position);
        }
    }
}
