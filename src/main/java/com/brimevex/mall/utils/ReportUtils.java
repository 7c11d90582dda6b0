/*
 * Thin wrappers that forward named events to ReportFacade and skip the report while the app
 * context is not yet available.
 */
package com.brimevex.mall.utils;

import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;
import com.report.ReportFacade;

public class ReportUtils {

    public static void reportEvent(String eventName){
        if(MainApp.getContext()==null) return;
        if(TextUtils.isEmpty(eventName))return;
        ReportFacade.reportNamedEvent(eventName);
    }


    public static void reportChannelClick(String param){
        if(MainApp.getContext() == null)return;
        // The param is appended as given, with no empty check.
        ReportFacade.reportNamedEvent("homepage_topbar_click_channels_"+param);
    }
}
