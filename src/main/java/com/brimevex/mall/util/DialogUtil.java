package com.brimevex.mall.util;

import com.brimevex.mall.utils.DialogUtils;

/**
 * The app's dialogs; see {@link DialogUtils}.
 */
public class DialogUtil extends DialogUtils {
}
