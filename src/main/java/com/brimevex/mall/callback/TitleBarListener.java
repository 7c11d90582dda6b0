package com.brimevex.mall.callback;

import com.brimevex.mall.listener.ViewClickListener;

/**
 * Taps on the title bar's left and right buttons; see {@link ViewClickListener}.
 */
public interface TitleBarListener extends ViewClickListener {
}
