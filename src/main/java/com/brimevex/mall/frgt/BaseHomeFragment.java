/*
 * Keeps the host activity's status bar in step with each home fragment. Once the view exists, and
 * again each time the fragment is shown after being hidden, it pushes its statusBarVisible flag to
 * the activity. The flag only takes effect when that activity implements StatusBarController.
 */
package com.brimevex.mall.frgt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brimevex.mall.callback.StatusBarController;
import com.brimevex.mall.util.Logger;

/**
 * 这个Fragment有全局状态栏控制
 */
abstract public class BaseHomeFragment extends BaseFrgt {
    /**
     * Subclasses can change this before onViewCreated to pick the state; true maps to View.VISIBLE
     * and false to View.GONE.
     */
    protected boolean statusBarVisible = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controllerStatusBar(statusBarVisible);
        Logger.debug("BaseHomeFragment", this+"onViewCreated :" + statusBarVisible);
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The flag is re-applied only on becoming visible; hiding leaves the bar as it is for
        // whatever is shown next.
        if (!isHidden) {
            controllerStatusBar(statusBarVisible);
        }
    }

    public void controllerStatusBar(boolean visible) {
        FragmentActivity activity = getActivity();
        // A host that does not implement StatusBarController, or a null activity once detached,
        // fails instanceof, so the call does nothing.
        if (activity instanceof StatusBarController) {
            StatusBarController controller = (StatusBarController) activity;
            controller.setStatusBarVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


}
