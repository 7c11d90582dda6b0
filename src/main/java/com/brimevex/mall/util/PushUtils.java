package com.brimevex.mall.util;

import android.content.Context;

import com.brimevex.mall.utils.PushNavigator;

/**
 * Binds the push alias of the signed-in user; see {@link PushNavigator#setPushAlias}.
 */
public class PushUtils {

    public static void bindAlias(Context context, String alias) {
        PushNavigator.setPushAlias(context, alias);
    }
}
