/*
 * Swaps a content view in its parent ViewGroup for inflated loading, empty or error layouts and
 * back again. The Builder collects layout and view ids, constructs the controller and calls
 * attach, which requires the content view to already have a ViewGroup parent. On the first switch,
 * saveOriginalState records the content view's layout params and index. Each later showView
 * removes whichever view is current and inserts the new one at that same index with those params,
 * so the replacement takes the content's place. Inflated layouts are cached by layout id until
 * release, after which no show call changes any view.
 */
package com.obvelia.base.status;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;
import com.obvelia.base.MvpView;

public class MultipleStatusController {
    /**
     * A zero id means that layout or sub-view is not configured, and the show methods check for
     * zero before using it.
     */
    protected MultipleStatusController(int emptyLayoutId, int loadingLayoutId, int errorLayoutId, int errorImageId, int errorTextId, int retryViewId, MvpView retryCallback) {
        this.emptyLayoutId = emptyLayoutId;
        this.loadingLayoutId = loadingLayoutId;
        this.errorLayoutId = errorLayoutId;
        this.errorImageId = errorImageId;
        this.errorTextId = errorTextId;
        this.retryViewId = retryViewId;
        this.retryCallback = retryCallback;
    }

    private int emptyLayoutId;
    private int loadingLayoutId;
    private int errorLayoutId;
    private int errorImageId;
    private int errorTextId;
    private int retryViewId;
    private MvpView retryCallback;

    /**
     * Cache of inflated status layouts keyed by layout resource id, so showing the same state
     * again reuses one view; release sets it to null.
     */
    private SparseArray<View> inflatedViews = new SparseArray<>();
    private View contentView;
    private View currentView;
    /**
     * Slot of the current view in parentGroup, re-read before every swap so the replacement is
     * inserted where the old view was.
     */
    private int contentIndex;
    private ViewGroup parentGroup;
    private Context context;
    /**
     * Taken from the content view on the first swap and reused for every replacement, so status
     * layouts get the content's sizing rules.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private boolean hasSavedState = false;
    private boolean released = false;

    /**
     * Runs lazily from showView, so index and params are captured at the first switch rather than
     * at attach; before that switch, currentView starts out as the content view.
     */
    private void saveOriginalState() {
        if (!hasSavedState && !released) {
            originalLayoutParams = contentView.getLayoutParams();
            contentIndex = parentGroup.indexOfChild(contentView);
            currentView = contentView;
            hasSavedState = true;
        }
    }

    /**
     * Throws NullPointerException when the content view has no parent or the parent is not a
     * ViewGroup, because swapping needs a parent to remove from and add to.
     */
    protected void attach(@NonNull Context context, @NonNull View contentView) {
        this.contentView = contentView;
        this.context = context;
        released = false;
        ViewParent parent = this.contentView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            this.parentGroup = (ViewGroup) parent;
        } else {
            throw new NullPointerException("parentView 为空，请检查View");
        }
    }

    public void showLoading() {
        if (loadingLayoutId == 0) {
            Log.e("MultipleStatusViewContr", "请先设置：loadingLayoutid");
            return;
        }
        showLayout(loadingLayoutId);
        // Once saveOriginalState has run, currentView is null only after release, so this return
        // covers a released controller.
        if (currentView == null) {
            return;
        }
        // The loading image is looked up by a fixed id inside whatever loading layout is
        // configured; a layout without that id skips the image.
        ImageView iv = currentView.findViewById(AppResources.IdRes2.loading_iv);
        if (iv != null) {
            ImageLoader.getInstance().displayResource(context, AppResources.mipmap.ic_bear, iv);
        }
    }

    public void showEmpty() {
        if (emptyLayoutId == 0) {
            Log.e("MultipleStatusViewContr", "请先设置：emptyLayoutid");
            return;
        }
        showLayout(emptyLayoutId);
    }

    /**
     * Fills the optional image, text and retry views using the ids given to the Builder; each step
     * is skipped when its id is 0 or the view is absent from the error layout.
     */
    public void showError(@DrawableRes int errorDrawableRes, CharSequence errorText) {
        if (errorLayoutId == 0) {
            Log.e("MultipleStatusViewContr", "请先设置：errorLayoutid");
            return;
        }
        showLayout(errorLayoutId);
        if (currentView == null) {
            return;
        }
        if (errorImageId != 0) {
            View imageView = currentView.findViewById(errorImageId);
            if (imageView != null) {
                // A target that is not an ImageView gets the drawable as its background instead.
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageResource(errorDrawableRes);
                } else {
                    imageView.setBackgroundResource(errorDrawableRes);
                }
            }
        }
        if (errorTextId != 0) {
            View textView = currentView.findViewById(errorTextId);
            if (textView != null && textView instanceof TextView) {
                ((TextView) textView).setText(errorText);
            }
        }
        if (retryViewId != 0 && retryCallback != null) {
            View view = currentView.findViewById(retryViewId);
            if (view != null) {
                // The listener is set again on every showError call, replacing the previous one on
                // the cached view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryCallback.loadRetry();
                    }
                });
            }
        }
    }

    /**
     * The first request inflates with a null parent and caches the result; the layout params the
     * view finally gets come from the content view in showView.
     */
    public void showLayout(@LayoutRes int layoutId) {
        if (released) {
            return;
        }
        if (inflatedViews != null) {
            View layout = inflatedViews.get(layoutId);
            if (layout == null) {
                layout = LayoutInflater.from(context).inflate(layoutId, null);
                inflatedViews.put(layoutId, layout);
            }
            showView(layout);
        }
    }

    public void showView(View view) {
        saveOriginalState();

        // No swap when the requested view is already showing, for example showContent before any
        // status was shown, or when currentView is null after release.
        if (currentView == null || currentView == view) {
            return;
        }

        contentIndex = parentGroup.indexOfChild(currentView);

        // The old view is removed first so the new one takes its slot; for example, content at
        // index 2 is removed and the loading view is added at index 2.
        parentGroup.removeView(currentView);

        // The params are null when the content view had none at capture time; addView then falls
        // back to the view's own or the parent's default params.
        if (originalLayoutParams != null) {
            parentGroup.addView(view, contentIndex, originalLayoutParams);
        } else {
            parentGroup.addView(view, contentIndex);
        }

        currentView = view;
    }

    public void showContent() {
        showView(contentView);
    }

    public void showOriginal() {
        showContent();
    }

    /**
     * Sets released first so later show calls return early. It then drops the cache and the view
     * and parent references, and clears hasSavedState.
     */
    public void release() {
        released = true;
        if (inflatedViews != null) {
            inflatedViews.clear();
            inflatedViews = null;
        }
        originalLayoutParams = null;
        parentGroup = null;
        contentView = null;
        currentView = null;
        hasSavedState = false;
    }

    /**
     * Every id defaults to 0, meaning that state or sub-view is unset.
     */
    public static class Builder {
        private Context context;
        private int emptyLayoutId;
        private int loadingLayoutId;
        private int errorLayoutId;
        private int errorImageId;
        private int errorTextId;
        private int retryViewId;
        private MvpView retryCallback;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setRetryCallback(MvpView retryCallback) {
            this.retryCallback = retryCallback;
            return this;
        }

        public Builder setRetryViewId(@IdRes int retryViewId) {
            this.retryViewId = retryViewId;
            return this;
        }

        public Builder setLoadingLayoutId(@LayoutRes int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayoutId(@LayoutRes int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyLayoutId(@LayoutRes int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorImageId(@IdRes int errorImageId) {
            this.errorImageId = errorImageId;
            return this;
        }

        public Builder setErrorTextId(@IdRes int errorTextId) {
            this.errorTextId = errorTextId;
            return this;
        }

        public static Builder create(@NonNull Context context) {
            return new Builder(context);
        }

        /**
         * contentView must already be inside its parent when build is called, otherwise attach
         * throws.
         */
        public MultipleStatusController build(@NonNull View contentView) {
            MultipleStatusController multiStatusView = new MultipleStatusController(emptyLayoutId, loadingLayoutId, errorLayoutId, errorImageId, errorTextId, retryViewId, retryCallback);
            multiStatusView.attach(context, contentView);
            return multiStatusView;
        }
    }
}
