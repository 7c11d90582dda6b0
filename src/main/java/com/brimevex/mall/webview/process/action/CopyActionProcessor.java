/*
 * Handles "copy": copies the "content" parameter to the clipboard through ClipboardUtils and, on
 * success, shows a toast and records the text in the static clipboardContent. Null or empty
 * content does nothing, and an exception shows an error toast.
 */
package com.brimevex.mall.webview.process.action;

import android.text.TextUtils;

import com.solrato.storage.ClipboardUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.Map;

/**
 * 复制
 */
public class CopyActionProcessor implements ActionProcess {

    /**
     * Last text this action copied successfully; static, so it is shared across instances, and it
     * stays null until the first successful copy.
     */
    public static String clipboardContent = null;

    public CopyActionProcessor() {
    }

    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, final String callBack) {
        try {
            if (parameter == null) {
                return;
            }
            Object content = parameter.get("content");
            if (content == null) {
                return;
            }
            // The map holds strings, so this yields the value unchanged; the empty check then
            // stops blank copies.
            String copyContent = String.valueOf(content);
            if (TextUtils.isEmpty(copyContent)) {
                return;
            }
            // clipboardContent is only updated when copyText reports success, so a failed copy
            // leaves the previous value in place.
            if (ClipboardUtils.copyText(MainApp.getContext(), copyContent)) {
                ToastUtils2.showCancellableToast("复制成功");
                clipboardContent = copyContent;
            }
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtils2.showCancellableToast("参数错误");
        }
    }

    @Override
    public String action() {
        return "copy";
    }


}
