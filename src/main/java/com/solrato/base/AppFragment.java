/*
 * Fragment counterpart of the app activity base, adding a timeout-refresh delegate before the
 * parent onCreate unless its id is excluded. In onViewCreated it builds a MultipleStatusController
 * over the fragment view or a chosen child view when MultiStatusView is present. It then reads the
 * Loading annotation and only after that calls the parent onViewCreated. loadingHandler lazily
 * builds a view-based or dialog-based handler, and the show methods use the controller or fall
 * back to toasts. onDestroy releases the controller and handler.
 */
package com.solrato.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.lifecycle2.TimeoutRefreshDelegate;
import com.solrato.base.view.dialog.DialogCallbackWrapper;
import com.solrato.base.view.dialog.DialogLoadingHandler;
import com.brimevex.mall.utils.ToastUtils2;
import com.obvelia.base.MvpView;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.mvp.BaseMVPFragment;
import com.obvelia.base.mvp.BasePresenter;
import com.obvelia.base.status.MultipleStatusController;
import com.obvelia.base.status.ErrorMessages;

import java.util.Arrays;

public abstract class AppFragment<T extends BasePresenter> extends BaseMVPFragment<T> implements MvpView {

    private MultipleStatusController viewController;
    private TimeoutRefreshDelegate refreshDelegate;
    private LoadingHandler defLoadingHandler;
    private int[] ignoreDelegate;

    private boolean ignore(int id) {
        if (ignoreDelegate == null || ignoreDelegate.length <= 0) return false;
        // binarySearch needs the ids in ascending order, and ignoreDelegate must be called before
        // onCreate to have any effect.
        return Arrays.binarySearch(ignoreDelegate, id) >= 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 1000003: timeout refresh delegate id
        if (!ignore(1000003))
            addDelegate(1000003, new TimeoutRefreshDelegate());
        // The delegate is added before the parent onCreate, but refreshDelegate is not set here,
        // so setTimeOut and needRefresh look it up by id later.
        super.onCreate(savedInstanceState);
    }

    public void ignoreDelegate(int... ids) {
        ignoreDelegate = ids;
    }

    public void setTimeOut(long second) {
        if (refreshDelegate == null) {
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
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getClass().isAnnotationPresent(MultiStatusView.class)) {
            MultiStatusView annotation = getClass().getAnnotation(MultiStatusView.class);
            final int contentId = annotation.contentId();
            // A contentId of 0, or an id not found in this view, falls back to the fragment's root
            // view.
            View contentView = contentId != 0 ? view.findViewById(contentId) : null;
            if (contentView == null) {
                contentView = view;
            }
            if (contentView != null) {
                viewController = new MultipleStatusController.Builder(activity)
                        .setEmptyLayoutId(annotation.emptyLayout())
                        .setLoadingLayoutId(annotation.loadingLayout())
                        .setErrorLayoutId(annotation.errorLayout())
                        .setRetryViewId(annotation.retryId())
                        .setRetryCallback(this)
                        .build(contentView);
                // The view is rebuilt whenever onViewCreated runs again, so a cached wrapper
                // around the old controller is dropped and loadingHandler wraps the new one.
                if (defLoadingHandler instanceof DialogCallbackWrapper) {
                    defLoadingHandler = null;
                }
            }
        }

        if (getClass().isAnnotationPresent(Loading.class)) {
            Loading loading = getClass().getAnnotation(Loading.class);
            if (null != loading) {
                // Set before the parent onViewCreated runs, so any loading it starts already uses
                // this type.
                loadingType = loading.type();
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public LoadingHandler loadingHandler() {
        // Built once per status controller and cached. For the view type without a controller, this returns null and
        // retries on each call.
        if (defLoadingHandler != null)
            return defLoadingHandler;
        switch (loadingType) {
            case LOADING_TYPE_VIEW:
                if (viewController != null) {
                    this.defLoadingHandler = new DialogCallbackWrapper(viewController);
                }
                break;
            case LOADING_TYPE_DIALOG:
                this.defLoadingHandler = new DialogLoadingHandler(activity);
                break;
        }
        return defLoadingHandler;
    }

    @Override
    public void loadData() {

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
            // With a controller the message goes to the error layout with code 0; otherwise it is
            // shown as a toast.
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
    public void onDestroy() {
        // The parent teardown runs first, then the controller and any cached loading handler are
        // released.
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

    @Override
    public void loadRetry() {
        // A retry from the error view runs loadData again, which does nothing here unless a
        // subclass overrides it.
        loadData();
    }

    @Override
    protected void lazyLoad() {

    }

    public static final int LOADING_TYPE_VIEW = 1;
    public static final int LOADING_TYPE_DIALOG = 2;
    private int loadingType = LOADING_TYPE_VIEW;
}
