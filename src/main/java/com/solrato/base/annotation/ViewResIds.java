/*
 * Runtime-visible type annotation naming three layout resources and two view ids, checked by lint
 * as layout and id resources; every value left out reads as 0.
 */
package com.solrato.base.annotation;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewResIds {
    @LayoutRes
    int layoutId() default 0;
    @LayoutRes
    int itemLayoutId() default 0;
    @LayoutRes
    int footerLayoutId() default 0;

    @IdRes
    int emptyId() default 0;
    @IdRes
    int headerId() default 0;
}
