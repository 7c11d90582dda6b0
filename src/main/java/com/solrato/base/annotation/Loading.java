package com.solrato.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at runtime: which loading indicator the page shows (see the LOADING_TYPE_*
 * constants of the page base classes).
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Loading {
    int type() default 1;
}
