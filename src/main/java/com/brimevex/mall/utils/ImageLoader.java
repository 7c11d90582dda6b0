/*
 * Wraps Glide so screens can load remote URLs, local files and resource images into ImageViews or
 * custom targets with one call each, choosing placeholder, cache and crop settings per call. Most
 * methods start requests from the application context taken from MainApp, so those loads are not
 * tied to any page's lifecycle; the methods that take a Context first pass it through
 * isContextAlive and skip the load when the page is gone. URLs ending in a GIF suffix are sent as
 * drawables without a transition so they can animate, while other images get a cross-fade or are
 * decoded to a still Bitmap. All requests share one lazily built DrawableCrossFadeFactory held by
 * the singleton returned from getInstance.
 */
package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.view.BrickLayoutSeven;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 简单封装的Glide图片加载器
 */
public class ImageLoader {

    /**
     * 单例实例
     */
    public static ImageLoader instance;

    /**
     * 图片渐隐效果过渡对象
     */
    private DrawableCrossFadeFactory crossFadeFactory;

    /**
     * 单例模式，获取实例（首次调用时创建）
     */
    public static ImageLoader getInstance() {
        // Built on the first call and returned on every later one, so the cached cross-fade
        // factory below is shared by every request made through it.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 获取渐隐转场效果
     */
    private DrawableCrossFadeFactory getCrossFadeFactory() {
        if (crossFadeFactory == null) {
            // Built once with IMG_FADE_DURATION and reused by every cross-fading request. With
            // cross-fade enabled, the placeholder fades out while the loaded image fades in,
            // rather than the image simply being drawn over it.
            crossFadeFactory = new DrawableCrossFadeFactory.Builder(IMG_FADE_DURATION)
                    .setCrossFadeEnabled(true)
                    .build();
        }
        return crossFadeFactory;
    }

    /**
     * 创建请求选项
     */
    public RequestOptions createRequestOptions() {
        // Returns a fresh object on each call, so settings chained in one method never carry over
        // into another method's request.
        return new RequestOptions();
    }

    /**
     * 默认带缓存 - 默认占位图与磁盘缓存配置
     */
    public void display(String url, ImageView imageView) {
        // DATA keeps the original downloaded bytes on disk, so later loads of the same URL skip
        // the network but still decode again. skipMemoryCache(false) keeps decoded images in
        // memory for quick reuse.
        RequestOptions options = createRequestOptions()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);

        // Because this uses the application context, the request keeps running after the calling
        // page stops and is only replaced when another load targets the same view.
        Glide.with(MainApp.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(imageView);
    }

    /**
     * Like {@link #display}, but the request follows the given context's lifecycle, so it stops
     * with the page. A finished or null context falls back to the app context.
     */
    public void displayMT(Context context, String url, ImageView imageView) {
        // Both a null context and an Activity that is finishing are routed to display, which uses
        // the application context, so the image is still loaded instead of being dropped.
        if (context == null || (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing())) {
            display(url, imageView);
            return;
        }
        RequestOptions options = createRequestOptions()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
        // Glide.with on a live Activity context binds the request to that page, so it pauses and
        // is cleared along with the page.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(imageView);
    }

    /**
     * 以Bitmap形式加载图片到指定的Target
     */
    public void loadBitmap(String url, SimpleTarget<Bitmap> target) {
        // Sets no placeholder, cache options or transition. The decoded Bitmap goes to the
        // caller's target, which decides what to do with it.
        Glide.with(MainApp.getContext())
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * 自定义占位图与默认带缓存 - 自定义占位图资源
     */
    public void displayWithPlaceholder(String url, ImageView imageView, int drawable) {
        // The same resource serves as both placeholder and error image, so a failed load looks
        // exactly like one still in progress.
        RequestOptions options = createRequestOptions()
                .placeholder(drawable)
                .error(drawable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);

        Glide.with(MainApp.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(imageView);
    }

    /**
     * 无占位图，带Glide缓存配置
     */
    public void displayWithoutPlaceholder(String url, ImageView imageView) {
        // Without placeholder or error drawables, the view shows no image while loading and none
        // after a failure.
        RequestOptions options = createRequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(MainApp.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(imageView);
    }

    /**
     * 自定义占位图，带内存缓存与磁盘缓存配置
     */
    public void displayWithPlaceholderNoCache(String url, ImageView imageView, int drawable) {
        // These options match displayWithPlaceholder exactly: memory cache kept and original data
        // cached on disk.
        RequestOptions options = createRequestOptions()
                .placeholder(drawable)
                .error(drawable)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(MainApp.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(imageView);
    }

    /**
     * 头像加载，用于显示头像
     * 通过SimpleTarget取得Bitmap后设置到ImageView
     */
    public void displayAvatar(String url, ImageView imageView) {
        // skipMemoryCache(true) decodes the avatar from disk or network on every call.
        // DiskCacheStrategy.ALL stores both the downloaded data and the decoded result.
        RequestOptions options = createRequestOptions()
                .placeholder(R.drawable.ic_head_default)
                .error(R.drawable.ic_head_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Loading as a Bitmap into an anonymous target means no cross-fade is applied. Only
        // onResourceReady is overridden, so only the finished bitmap is written to the view.
        Glide.with(MainApp.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    // The transition argument is ignored. The null check lets callers pass a null
                    // view without the callback throwing.
                    public void setBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * 头像加载，用于显示头像
     * GIF动图直接加载到ImageView，其他图片通过SimpleTarget设置Bitmap
     */
    public void displayAvatarOrImage(String url, ImageView imageView) {
        RequestOptions options = createRequestOptions();

        /**
         * gif类型单独处理，不使用转场效果
         */
        if (isGifUrl(url)) {
            // GIFs stay drawables so they can animate. Transitions are turned off and no
            // placeholder is set, so nothing is shown until the first frame arrives.
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(MainApp.getContext())
                    .load(url)
                    .transition(new DrawableTransitionOptions().dontTransition())
                    .apply(options)
                    .into(imageView);
        } else {
            // Other images are decoded to a still bitmap, with the default avatar as placeholder
            // and error image.
            options.placeholder(R.drawable.ic_head_default)
                    .error(R.drawable.ic_head_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(MainApp.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setBitmap(resource, transition);
                        }

                        public void setBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (imageView != null) {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * 本地文件图片显示适配器（gif单独处理）
     */
    public void displayFileOrUrl(String url, ImageView imageView) {

        if (isGifUrl(url)) {
            RequestOptions options = createRequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(MainApp.getContext())
                    .load("file://" + url)
                    .transition(new DrawableTransitionOptions().dontTransition())
                    .apply(options)
                    .into(imageView);
        } else {
            displayFile(MainApp.getContext(), url, imageView);
        }
    }

    /**
     * 可以指定占位图的头像加载，用于显示头像
     * 通过SimpleTarget取得Bitmap后设置到ImageView
     */
    public void displayAvatarWithPlaceholder(String url, ImageView imageView, int drawable) {
        // No cache options are set, so Glide's defaults apply here, unlike displayAvatar.
        RequestOptions options = createRequestOptions()
                .placeholder(drawable)
                .error(drawable);

        Glide.with(MainApp.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    public void setBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * 按指定宽度与图片宽高比例计算ImageView的高度后加载图片
     */
    public void displayScaledToWidth(String url, ImageView imageView, int maxWidth,
                                       int imageWidth, int imageHeight, int placeholderResId) {
        // When imageView is null the resizing block is skipped and params stays null.
        ViewGroup.LayoutParams params = null;

        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            params = imageView.getLayoutParams();

            // Takes the view's available width, scales the design height by the same factor, and
            // sizes the view to match. maxWidth, imageWidth and imageHeight are converted with
            // dpToPxDefault, while paddings are read as they are. Example: a converted maxWidth of
            // 1020 with 10 of padding on each side gives 1000; with a converted image width of
            // 1020 and height of 300, scale is about 0.98 and the height is about 294.1.
            float maxWidthPx = DisplayUtils.dpToPxDefault(maxWidth)
                    - imageView.getPaddingLeft()
                    - imageView.getPaddingRight();
            float widthPx = DisplayUtils.dpToPxDefault(imageWidth);
            float scale = maxWidthPx / widthPx;
            float heightPx = DisplayUtils.dpToPxDefault(imageHeight) * scale;
            int paddingTopBottomPx = imageView.getPaddingTop() + imageView.getPaddingBottom();

            // The rounded content height has the vertical padding added back, because the layout
            // height covers padding too. In the example above, a top and bottom padding of 5 each
            // gives 294 + 10 = 304.
            params.height = Math.round(heightPx) + paddingTopBottomPx;
            imageView.setLayoutParams(params);
        }

        // GIFs get no placeholder and no transition. Other images use placeholderResId for both
        // placeholder and error and cross-fade in.
        if (isGifUrl(url)) {
            Glide.with(MainApp.getContext())
                    .load(url)
                    .transition(new DrawableTransitionOptions().dontTransition())
                    .into(imageView);
        } else {
            RequestOptions options = createRequestOptions()
                    .placeholder(placeholderResId)
                    .error(placeholderResId);

            Glide.with(MainApp.getContext())
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                    .into(imageView);
        }
    }

    /**
     * 按照指定的宽度与比例，显示图片
     */
    public void displayScaledByRatio(ImageView imageView, String url, final int width,
                                       final double ratio, int drawable) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Here width is used as-is with no unit conversion, and the integer cast truncates. For
        // example, width 300 and ratio 1.5 give 200, while ratio 0.7 gives 428, not 428.57.
        int height = (int) (width / ratio);
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Padding is added on both axes, so the content area inside the padding is exactly
            // width by height.
            params.width = width + imageView.getPaddingLeft() + imageView.getPaddingRight();
            params.height = height + imageView.getPaddingTop() + imageView.getPaddingBottom();
            imageView.setLayoutParams(params);
        }

        RequestOptions requestOptions = createRequestOptions()
                .placeholder(drawable)
                .error(drawable);

        // This check runs after the view has been sized, so the view keeps its new size even when
        // no image is loaded.
        if (!isContextAlive(imageView.getContext())) {
            return;
        }
        // Using the view's own context ties the request to the page that holds the view.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .into(imageView);
    }

    /**
     * 模糊化处理
     */
    public void displayBlurred(String url, ImageView imageView, BlurTransformation blurTransform) {
        // blurTransform comes from the caller, so the strength of the blur is decided there.
        RequestOptions options = createRequestOptions()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .centerCrop()
                .transform(blurTransform);

        Glide.with(MainApp.getContext())
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .into(imageView);
    }

    /**
     * 本地文件显示适配器
     */
    public void displayFile(Context context, String filePath, ImageView imageView) {
        RequestOptions options = createRequestOptions()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .centerCrop();
        // When the context is not alive the method returns without loading, and the view keeps
        // whatever it showed before.
        if (!isContextAlive(context)) {
            return;
        }
        // Unlike displayFileOrUrl's GIF branch, this path applies centerCrop and a cross-fade.
        Glide.with(context)
                .load("file://" + filePath)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .into(imageView);
    }

    /**
     * 默认加载样式
     */
    public void displayDefault(String url, ImageView imageView) {
        // Calls displayWithPlaceholders, which calls displayCircleWithListener with a null
        // listener, so the default image also ends up circle-cropped.
        displayWithPlaceholders(url, imageView, R.drawable.ic_default, R.drawable.ic_default);
    }

    /**
     * 带占位符的圆形图片加载方法
     */
    public void displayWithPlaceholders(String url, ImageView imageView,
                                        int placeholder, int error) {
        displayCircleWithListener(url, imageView, placeholder, error, null);
    }

    /**
     * 带监听器的圆形图片加载
     */
    public void displayCircleWithListener(String url, ImageView imageView,
                                          int placeholder, int error,
                                          RequestListener listener) {
        // Both centerCrop and circleCrop are set, so the result shown is round.
        RequestOptions options = createRequestOptions()
                .placeholder(placeholder)
                .error(error)
                .centerCrop()
                .circleCrop();

        RequestManager requestManager = Glide.with(MainApp.getContext());
        boolean isGif = isGifUrl(url);
        RequestBuilder<Drawable> builder = requestManager
                .load(url)
                .apply(options);

        // GIF URLs get no cross-fade. Every other URL fades in using the shared factory.
        if (!isGif) {
            builder.transition(DrawableTransitionOptions.with(getCrossFadeFactory()));
        }

        if (listener != null) {
            // The listener is attached only when one is given. It hears about both the ready and
            // the failed outcome.
            builder.addListener(listener);
        }

        builder.into(imageView);
    }

    /**
     * The fade length in milliseconds. It is read only when getCrossFadeFactory first builds the
     * shared factory.
     */
    private static final int IMG_FADE_DURATION = 300;

    /**
     * 圆角图片加载
     */
    public void displayRounded(String url, ImageView target, int cornerRadiusDp, int placeholderRes) {
        // cornerRadiusDp is converted with dpToPxRounded before building RoundedCorners. The
        // transformation applies to the loaded image only, not to the placeholder or the error
        // drawable.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(DisplayUtils.dpToPxRounded(cornerRadiusDp)))
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);

        Glide.with(MainApp.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.with(getCrossFadeFactory()))
                .apply(options)
                .into(target);
    }

    /**
     * 为BrickLayout中的Brick加载图片
     */
    public void loadIntoBrickLayout(String url, BrickLayoutSeven brickLayout) {
        // No placeholder, cache or transition options are set here. Where the drawable ends up is
        // decided by the target that brickLayout returns.
        Glide.with(MainApp.getContext())
                .load(url)
                .into(brickLayout.getTarget());
    }

    /**
     * Context 存活校验，已销毁的Activity不再加载
     */
    private boolean isContextAlive(Context context) {
        // A null context, or an Activity that is already destroyed, counts as not alive. Any other
        // ContextWrapper is unwrapped through getBaseContext and checked again.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }

        //对嵌套的Wrapper也做一次检查
        if (context instanceof ContextWrapper) {
            // An Activity is itself a ContextWrapper, so a live Activity is still unwrapped here.
            // The recursion ends at a context that is not a wrapper, which returns true, or at a
            // null base context, which returns false.
            return isContextAlive(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }

    /**
     * 判断地址是否为GIF图片
     */
    public boolean isGifUrl(String url){
        // Only the exact suffixes ".gif" and ".GIF" match. For example, "a.Gif" or "a.gif?x=1" are
        // both treated as non-GIF.
        return !TextUtils.isEmpty(url)
                && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }

    public void displaySafely(Context context, String url, ImageView imageView) {
        if (!isContextAlive(context)) return;
        // Uses no options. Only exceptions thrown while building or starting the request are
        // caught and printed; a load that fails later is not reported here.
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源图片直接加载
     */
    public void displayResource(Context context, Integer resId, ImageView imageView) {
        // Skipped for a dead context. DiskCacheStrategy.RESOURCE caches the decoded result instead
        // of the raw resource data.
        if (!isContextAlive(context)) return;

        // 加载资源图片
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); // 缓存资源

        // 加载到 ImageView
        requestBuilder.into(imageView);
    }

    /** A resource (a GIF in res/raw animates); the listener hears when it is ready or failed. */
    public void load(Context context, int resId, ImageView imageView, RequestListener listener) {
        if (!isContextAlive(context)) return;
        // The listener is set with listener(), replacing any earlier one on this builder, and is
        // told whether the load succeeded or failed.
        Glide.with(context).load(resId).listener(listener).into(imageView);
    }

    /** With a placeholder and error picture; 0 means the default one. */
    public void load(String url, ImageView imageView, int placeholderResId) {
        display(url, imageView, placeholderResId);
    }

    /** With a placeholder and error picture; 0 means the default one. */
    public void display(String url, ImageView imageView, int placeholderResId) {
        // 0 is used as the "none given" marker. It goes to display, which uses ic_default; any
        // other id goes to displayWithPlaceholder.
        if (placeholderResId == 0) {
            display(url, imageView);
        } else {
            displayWithPlaceholder(url, imageView, placeholderResId);
        }
    }
}
