package com.brimevex.mall.view;

/**
 * The app-wide loading overlay under its older name: LoadingDialog.show(activity, message) and
 * LoadingDialog.dismiss() are LoadingOverlay's.
 */
public class LoadingDialog extends LoadingOverlay {
}
