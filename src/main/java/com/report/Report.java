package com.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a ReportActivity/ReportFragment with its page name. opportunity lists the moments a page
 * view is sent by itself: 0 onCreate, 1 loadData, 2 onResume; any other value (3) means the page
 * sends it by hand. Without opportunity the view is sent each time the page is shown (2).
 * keyForKeyParam names the intent/argument extra read as key_param.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Report {
    String pageName();

    int[] opportunity() default {2};

    String keyParam() default "";

    String keyForKeyParam() default "";
}
