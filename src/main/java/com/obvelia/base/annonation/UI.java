package com.obvelia.base.annonation;

import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Content layout of a DelegateActivity/DelegateFragment. statusBarColor 0 leaves the status bar as
 * the theme has it; butterKnifeBind binds the page's @BindView fields after inflating.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UI {
    @LayoutRes int value() default 0;

    @ColorInt int statusBarColor() default 0;

    boolean butterKnifeBind() default true;
}
