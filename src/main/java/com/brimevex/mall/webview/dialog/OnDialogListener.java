/*
 * Single-method callback interface whose implementers react in the no-argument onClose.
 */
package com.brimevex.mall.webview.dialog;

public interface OnDialogListener {

    void onClose();
}
