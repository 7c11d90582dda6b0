package com.brimevex.mall.listener;

/**
 * Told when the user comes back from a permission request or settings screen started with the
 * given request code.
 */
public interface PermissionResultListener {

    void onPerssionResult(int requestCode);
}
