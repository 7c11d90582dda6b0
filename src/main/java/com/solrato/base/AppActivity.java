/*
 * Base activity that adds an activity-stack delegate and a timeout-refresh delegate before the
 * parent onCreate runs, unless their ids are excluded. It also plays slide transitions on open and
 * finish. When the class is annotated with MultiStatusView, it wraps a content view in a
 * MultipleStatusController that shows the empty, loading and error states. showContent, showError
 * and showEmpty work through that controller and fall back to toasts when there is none.
 * loadingHandler lazily picks a view-based or dialog-based handler from the Loading annotation,
 * and onDestroy releases both the handler and the controller.
 */
package com.solrato.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.lifecycle2.ActivityStackDelegate;
import com.solrato.base.lifecycle2.TimeoutRefreshDelegate;
import com.solrato.base.resource.BaseResourceIds;
import com.solrato.base.view.dialog.DialogCallbackWrapper;
import com.solrato.base.view.dialog.DialogLoadingHandler;
import com.brimevex.mall.utils.ToastUtils2;
import com.obvelia.base.MvpView;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.mvp.BaseMVPActivity;
import com.obvelia.base.mvp.BasePresenter;
import com.obvelia.base.status.ErrorMessages;
import com.obvelia.base.status.MultipleStatusController;

import java.util.Arrays;

public abstract class AppActivity<T extends BasePresenter> extends BaseMVPActivity<T> implements MvpView {

    private MultipleStatusController viewController;
    private TimeoutRefreshDelegate refreshDelegate;
    private LoadingHandler defLoadingHandler;
    /**
     * Must be set before onCreate runs, because onCreate checks it while adding the delegates.
     */
    private int[] ignoreDelegate;

    private boolean ignoreOverridePendingTransition = false;

    public void ignoreDelegate(int... ids) {
        ignoreDelegate = ids;
    }

    private boolean ignore(int id) {
        if (ignoreDelegate == null || ignoreDelegate.length <= 0) return false;
        // Arrays.binarySearch only gives a defined result on an ascending array, so ids must be
        // passed sorted, for example (1000001, 1000003).
        return Arrays.binarySearch(ignoreDelegate, id) >= 0;
    }

    /**
     * Takes effect only for calls made before onCreate and before finish, since both check the
     * flag when they run.
     */
    public void ignoreOverridePendingTransition(boolean ignore) {
        this.ignoreOverridePendingTransition = ignore;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!ignoreOverridePendingTransition) {
            overridePendingTransition(BaseResourceIds.DrawableIds.base_right_in, BaseResourceIds.DrawableIds.base_left_out);
        }
        // delegate ids: 1000001 activity stack, 1000003 timeout refresh
        if (!ignore(1000001))
            addDelegate(1000001, new ActivityStackDelegate());
        if (!ignore(1000003))
            addDelegate(1000003, refreshDelegate = new TimeoutRefreshDelegate());
        // The delegates are added before the parent onCreate, so the base class already holds them
        // when it starts.
        super.onCreate(savedInstanceState);

        if (getClass().isAnnotationPresent(MultiStatusView.class)) {
            MultiStatusView annotation = getClass().getAnnotation(MultiStatusView.class);
            final int contentId = annotation.contentId();
            // A contentId of 0 selects the default CONTENT view id. The lookup runs after
            // super.onCreate, so it can only find views that exist by then.
            View contentView = findViewById(contentId == 0 ? BaseResourceIds.ViewIds.CONTENT : contentId);
            if (contentView == null) {
                // Falls back to the window's root content view; the controller is created only
                // when some view is found.
                contentView = findViewById(android.R.id.content);
            }
            if (contentView != null) {
                viewController = new MultipleStatusController.Builder(this)
                        .setEmptyLayoutId(annotation.emptyLayout())
                        .setLoadingLayoutId(annotation.loadingLayout())
                        .setErrorLayoutId(annotation.errorLayout())
                        .setRetryViewId(annotation.retryId())
                        .setRetryCallback(this)
                        .build(contentView);
            }
        }

        // 设置loading类型
        if (getClass().isAnnotationPresent(Loading.class)) {
            Loading loading = getClass().getAnnotation(Loading.class);
            if (null != loading) {
                // Read after the controller is built; loadingHandler uses this value on its first
                // call.
                loadingType = loading.type();
            }
        }
    }

    public void setTimeOut(long second) {
        if (refreshDelegate == null) {
            // Covers the case where the field was never set; if id 1000003 was excluded the lookup
            // can return null and the call is then ignored.
            refreshDelegate = (TimeoutRefreshDelegate) getDelegate(1000003);
        }
        if (refreshDelegate != null) {
            refreshDelegate.setRefreshInterval(second);
        }
    }

    public boolean needRefresh() {
        if (refreshDelegate == null) {
            refreshDelegate = (TimeoutRefreshDelegate) getDelegate(1000003);
        }
        if (refreshDelegate != null) {
            return refreshDelegate.isDataExpired();
        }
        // Returns false when no refresh delegate is present, so the data never counts as expired.
        return false;
    }

    @Override
    public LoadingHandler loadingHandler() {
        // The first handler built is cached for the life of the activity; with the view type and
        // no controller, the method returns null and tries again on the next call.
        if (defLoadingHandler != null)
            return defLoadingHandler;
        switch (loadingType) {
            case LOADING_TYPE_VIEW:
                if (viewController != null) {
                    this.defLoadingHandler = new DialogCallbackWrapper(viewController);
                }
                break;
            case LOADING_TYPE_DIALOG:
                this.defLoadingHandler = new DialogLoadingHandler(this);
                break;
        }
        return defLoadingHandler;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadRetry() {
        loadData();
    }

    @Override
    public void showContent() {
        if (viewController != null) {
            viewController.showContent();
        }
    }

    @Override
    public void showError(Throwable e) {
        String msg = ErrorMessages.getErrorMessage(e, null);
        if (viewController != null) {
            // Shows the message on the error layout with code 0; without a controller the same
            // message appears as a toast.
            viewController.showError(0, msg);
        } else {
            showMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        if (viewController != null) {
            viewController.showEmpty();
        }
    }

    @Override
    public void showMessage(CharSequence message) {
        if (message == null) return;
        ToastUtils2.showToast(message.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewController != null) {
            viewController.release();
        }
        if (defLoadingHandler != null) {
            defLoadingHandler.release();
        }
    }

    public MultipleStatusController getViewController() {
        return viewController;
    }

    public static final int LOADING_TYPE_VIEW = 1;
    public static final int LOADING_TYPE_DIALOG = 2;
    private int loadingType = LOADING_TYPE_VIEW;

    @Override
    public void finish() {
        super.finish();
        if (!ignoreOverridePendingTransition) {
            // The reverse pair of the slide set in onCreate, so closing slides the other way.
            overridePendingTransition(BaseResourceIds.DrawableIds.base_left_in, BaseResourceIds.DrawableIds.base_right_out);
        }
    }
}
