package com.solrato.middle.dynamic.resource;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The resource slots that can be asked for: the start-up pop-up picture.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ESourceType.CLIENT_POPUP})
public @interface ESourceType {
    String CLIENT_POPUP = "client_popup.source.6";
}
