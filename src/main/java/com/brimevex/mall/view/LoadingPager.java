/*
 * Stacks a loading view, an error view, a no-data view and a subclass-supplied success view as
 * full-size children of one frame, and shows at most one of them, chosen by the current STATE.
 * Construction inflates the first three from nonzero layout ids and takes the success view from
 * createSuccessView. It may start in SUCCEED via hasLoadedData, then, per isAutoLoad and
 * loadAsync, shows the state and calls loadData. After that, setState2 or setLoadingState switch
 * the visible child, and the remaining setters restyle the error and no-data views.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.view.dots.DotsTextView;

/**
 * @description 带加载中、失败、空数据与成功状态的 LoadingPager
 */

public abstract class LoadingPager extends FrameLayout {

    private Context context;//上下文

    /**
     * Starts as UNLOADED, may become SUCCEED in initViews, and afterwards changes only through
     * setState2.
     */
    private STATE state;
    /**
     * contentView is the loading view, used for both UNLOADED and LOADING; any of the four may be
     * null.
     */
    private View errorView, successView, contentView, noDataView;

    private ImageView loadingImage;////加载动画

    private DotsTextView loadingDots;//加载动画

    private int contentLayoutId, errorLayoutId, noDataLayoutId;

    /**
     * Read only during construction, inside initViews, so changing it afterwards has no effect.
     */
    public boolean loadAsync; // 为 true 时延迟显示加载状态

    public LoadingPager(Context context, int contentLayoutId, int errorLayoutId, int noDataLayoutId) {
        super(context);
        this.context = context;
        this.contentLayoutId = contentLayoutId;
        this.errorLayoutId = errorLayoutId;
        this.noDataLayoutId = noDataLayoutId;
        initViews();
    }

    public LoadingPager(Context context, int contentLayoutId, int errorLayoutId, int noDataLayoutId, boolean loadAsync) {
        super(context);
        this.context = context;
        this.contentLayoutId = contentLayoutId;
        this.errorLayoutId = errorLayoutId;
        this.noDataLayoutId = noDataLayoutId;
        this.loadAsync = loadAsync;
        initViews();
    }


    /**
     * Called once while the pager is being built, after the loading, error and no-data views are
     * added. A null result means there is no success view. By default it is createContentView.
     */
    protected View createSuccessView() {
        return createContentView();
    }

    /**
     * The page's content, shown in SUCCEED (the older name of createSuccessView).
     */
    protected View createContentView() {
        return null;
    }

    /**
     * Called from initViews when auto-loading, possibly while the LoadingPager constructor is
     * still running; its result reaches the screen only through setState2 or setLoadingState.
     */
    protected abstract void loadData();/* 加载数据 */

    /**
     * Runs inside the LoadingPager constructor, before the subclass's field initializers and
     * constructor body. Returning true starts the pager in SUCCEED. By default it is hasCacheData.
     */
    protected boolean hasLoadedData() {//是否已有数据
        return hasCacheData();
    }

    protected boolean hasCacheData() {
        return false;
    }

    /**
     * False keeps the pager from starting loadData itself; it only shows the current state and
     * the owner loads when it wants.
     */
    protected boolean isAutoLoad() {
        return true;
    }


    /**
     * Children are added in the order loading, error, no-data, success, so later ones lie on top.
     * With auto-load off, it only shows the current state; with loadAsync false, it goes through
     * loadNow. With loadAsync true, it calls loadData at once and refreshes visibility after 300
     * ms only if the state is still UNLOADED, so a load that sets any state sooner skips that
     * delayed step.
     */
    private void initViews() {
        state = STATE.UNLOADED;

        contentView = inflateContentView();

        if (contentView != null) {

            // Both are looked up only in the loading layout and stay null when absent.
            loadingDots = contentView.findViewById(AppResources.id.dots);

            loadingImage = contentView.findViewById(AppResources.id.loading_iv);
            if (loadingImage != null) {
                ImageLoader.getInstance().displayResource(context, AppResources.mipmap.ic_bear, loadingImage);
            }

            if (loadingDots != null && !loadingDots.isPlaying()) {
                loadingDots.start();
            }
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        errorView = inflateErrorView();

        if (errorView != null) {
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // These searches cover the whole pager, including the loading view added earlier, not
            // just errorView.
            errorImage = findViewById(AppResources.id.online_error_iv);
            errorText = findViewById(AppResources.id.online_error_tv);
            retryButton = findViewById(AppResources.id.online_error_btn_retry);
        }

        noDataView = inflateNoDataView();
        if (noDataView != null) {
            addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            noDataText = noDataView.findViewById(AppResources.id.contentText);
            noDataIcon = noDataView.findViewById(AppResources.id.image_view);
        }

        successView = createSuccessView();

        if (successView != null) {
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }


        // True sets SUCCEED, but with auto-load on, the branch below still calls loadData.
        if (hasLoadedData()) {
            state = STATE.SUCCEED;
        }

        if (!isAutoLoad()) {
            updateViewVisibility();
        } else if (!loadAsync) {
            loadNow();
        } else {
            // A ready SUCCEED is shown at once, since the delayed check below only acts on
            // UNLOADED.
            if (state == STATE.SUCCEED) {
                updateViewVisibility();
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE.UNLOADED) {
                        updateViewVisibility();
                    }
                }
            }, 300);
            LoadingUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    private void loadNow() {
        LoadingUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViewVisibility();
                loadData();
            }
        });
    }

    /**
     * Each non-null child is VISIBLE only for its own state and INVISIBLE otherwise, so a state
     * whose view is null shows none: ERROR with no errorView leaves every child invisible.
     */
    private void updateViewVisibility() {
        if (contentView != null) {
            contentView.setVisibility((state == STATE.UNLOADED || state == STATE.LOADING) ? View.VISIBLE : View.INVISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(state == STATE.ERROR ? View.VISIBLE : View.INVISIBLE);
        }

        if (noDataView != null) {
            noDataView.setVisibility((state == STATE.NODATA) ? View.VISIBLE : View.INVISIBLE);
        }

        if (successView != null) {
            successView.setVisibility((state == STATE.SUCCEED) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Null is ignored. The new view goes on top and becomes the one toggled for SUCCEED; any
     * earlier success view stays a child, and visibility is not refreshed until the next state
     * change.
     */
    public void setSuccessView(View successView) {
        if (successView != null) {
            this.successView = successView;
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A null state yields false; UNLOADED and LOADING both depend on the loading view.
     */
    public boolean hasViewForState(STATE state) {
        if (state == STATE.SUCCEED) {
            return successView != null;
        } else if (state == STATE.NODATA) {
            return noDataView != null;
        } else if (state == STATE.ERROR) {
            return errorView != null;
        } else if (state == STATE.UNLOADED || state == STATE.LOADING) {
            return contentView != null;
        } else {
            return false;
        }
    }

    /**
     * Repeating the current state does nothing. Otherwise the field changes at once on the calling
     * thread, and only the visibility refresh goes through LoadingUtils.runOnUiThread.
     */
    public void setState2(STATE state) {
        if (state == this.state) {
            return;
        }

        this.state = state;

        LoadingUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViewVisibility();
            }
        });
    }

    /**
     * Same as setState2, with the older state names.
     */
    public void setLoadingState(LoadingState state) {
        // Maps by constant name, so the two enums must keep identical names; a null argument
        // throws at name().
        setState2(STATE.valueOf(state.name()));
    }

    /**
     * The older names of STATE's constants, one for one.
     */
    public enum LoadingState {
        UNLOADED, LOADING, ERROR, NODATA, SUCCEED
    }

    public enum STATE {
        UNLOADED(1),/* 未加载 */
        LOADING(2), /* 加载中 */
        ERROR(3), /* 加载失败 */
        NODATA(4), /* 空数据值 */
        SUCCEED(5);/* 加载成功 */

        /**
         * Codes 1 to 5 in declaration order; setState changes the code on the shared constant for
         * every user of it.
         */
        int state;

        private STATE(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    private TextView noDataText;//空数据提示语

    private ImageView noDataIcon; // 空数据提示图标

    /**
     * @param noDataMessage 无数据的提示
     * @description 设置无数据的提示
     */
    public void setNoDataMessage(String noDataMessage) {
        // Null or empty text keeps the current message; setNoDataText below accepts any value.
        if (noDataText != null && !TextUtils.isEmpty(noDataMessage))
            noDataText.setText(noDataMessage);
    }

    private ImageView errorImage;
    private TextView errorText;

    public void setErrorImageVisibility(int visibility) {
        if (errorImage != null)
            errorImage.setVisibility(visibility);
    }

    public void setErrorTextVisibility(int visibility) {
        if (errorText != null)
            errorText.setVisibility(visibility);
    }

    private Button retryButton;

    public void setRetryButtonBackground(int res) {
        if (retryButton != null) {
            retryButton.setBackgroundResource(res);
        }
    }

    public void setRetryButtonTextColor(int color) {
        if (retryButton != null) {
            // color is a color resource id, resolved through the button's resources, not an ARGB
            // value.
            retryButton.setTextColor(retryButton.getResources().getColor(color));
        }
    }

    public void setRetryButtonText(String string) {
        if (retryButton != null) {
            retryButton.setText(string);
        }
    }

    /**
     * Null or empty hints keep the current text.
     */
    public void setErrorText(String hintText) {
        if (!TextUtils.isEmpty(hintText) && errorText != null)
            errorText.setText(hintText);
    }

    private View inflateContentView() {
        // A layout id of 0 yields no view, leaving that state without one.
        return contentLayoutId != 0 ? LoadingUtils.inflate3(contentLayoutId) : null;
    }

    private View inflateErrorView() {
        return errorLayoutId != 0 ? LoadingUtils.inflate3(errorLayoutId) : null;
    }

    private View inflateNoDataView() {
        return noDataLayoutId != 0 ? LoadingUtils.inflate3(noDataLayoutId) : null;
    }


    /**
     * @param res 图片资源
     * @description 设置无数据的图标
     */
    public void setNoDataIcon(int res) {
        if (noDataIcon != null)
            noDataIcon.setImageResource(res);
    }


    public void setNoDataText(String noDataMessage) {
        if (noDataText != null)
            noDataText.setText(noDataMessage);
    }
}
