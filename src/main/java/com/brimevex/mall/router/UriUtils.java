package com.brimevex.mall.router;

import android.net.Uri;

import com.report.PageInfo;
import com.report.ResImp;

/**
 * Adds the opening page's ref_ parameters to a link; see
 * {@link SchemeUtils#appendReportParams(Uri, PageInfo, ResImp)}.
 */
public class UriUtils {

    public static Uri appendPageInfo(Uri uri, PageInfo pageInfo, ResImp resImp) {
        return SchemeUtils.appendReportParams(uri, pageInfo, resImp);
    }
}
