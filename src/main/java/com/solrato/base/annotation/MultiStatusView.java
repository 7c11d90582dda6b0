package com.solrato.base.annotation;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at runtime to build the page's loading/empty/error status views. A value of
 * 0 means not set: contentId 0 means the default content view.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MultiStatusView {
    @IdRes
    int contentId() default 0;
    @LayoutRes
    int loadingLayout() default 0;
    @LayoutRes
    int emptyLayout() default 0;
    @LayoutRes
    int errorLayout() default 0;
    @IdRes
    int retryId() default 0;
}
