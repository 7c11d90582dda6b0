package com.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Page description for screens outside the Report base classes. pageType/pageTypes use the same
 * moments as Report.opportunity; name/type/idKey are the older spellings of pageName/pageType/
 * keyForKeyParam.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportPage {
    String pageName() default "";

    int pageType() default 0;

    int[] pageTypes() default {0};

    String name() default "";

    int type() default 0;

    String idKey() default "";
}
