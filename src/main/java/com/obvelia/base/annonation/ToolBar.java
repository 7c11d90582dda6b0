package com.obvelia.base.annonation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Puts a ToolBarManager tool bar above a DelegateActivity's content. Empty title means the app
 * name; 0 for bg, txtColor or backIcon keeps the layout's own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToolBar {
    String title() default "";

    boolean needBack() default false;

    String backValue() default "";

    int backIcon() default 0;

    int bg() default 0;

    int txtColor() default 0;
}
