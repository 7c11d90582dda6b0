/*
 * Runtime-visible type annotation carrying one integer order, 0 when not given, readable through
 * reflection.
 */
package com.solrato.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeOrder {
    int order() default 0;
}
