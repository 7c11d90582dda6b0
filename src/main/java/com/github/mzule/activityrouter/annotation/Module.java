/*
 * Annotation holding one string, kept in class files but hidden from runtime reflection.
 */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Module {
    String value();
}
