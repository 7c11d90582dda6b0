package com.brimevex.mall.frgt.switcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a home dispatcher that belongs to its work with the host page (building the
 * bar, fitting it under the status bar...); ignored marks a host callback the dispatcher
 * deliberately does nothing in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EDispatcher {
    boolean ignored() default false;
}
