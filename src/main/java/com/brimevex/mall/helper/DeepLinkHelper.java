/*
 * Process-wide singleton that carries out link navigation and rebroadcasts every link it receives.
 * navigate hands the link to AutoNavManager, reports a success, and then emits the link to
 * observers of observe whatever the outcome. A static check tells whether the clipboard holds text
 * marked by two separate € signs.
 */
package com.brimevex.mall.helper;

import android.content.Context;
import android.text.TextUtils;

import com.solrato.storage.ClipboardUtils;
import com.brimevex.mall.app.AutoNavManager;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageInfo;
import com.report.PageReportHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DeepLinkHelper {
    private PublishSubject<String> navSubject;
    private boolean suppressReport = false;
    private boolean animated  = true;

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setSuppressReport(boolean suppressReport) {
        this.suppressReport = suppressReport;
    }

    private DeepLinkHelper() {
        navSubject = PublishSubject.create();
    }

    public static DeepLinkHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final DeepLinkHelper INSTANCE = new DeepLinkHelper();
    }


    /**
     * 执行导航
     */
    public void navigate(String link) {
        AppLogger.debug("DeepLinkHelper","nav:" + link);
        // With suppressReport set, AutoNavManager is not called at all and only the emission below
        // runs.
        if (!suppressReport) {
            PageInfo pageInfo = new PageInfo("deeplink",
                    PageReportHelper.appendDeviceSuffix("deeplink"), null);
            // An animated setting sends 0 as the third argument; a non-animated one sends 1.
            boolean result = AutoNavManager.getInstance()
                    .navigate(link, pageInfo, !animated ? 1 : 0);
            if(result){
                ReportDataUtils.reportDeeplinkSuccess("2", link);
            }
        }
        // Runs whether or not navigation happened or succeeded; a PublishSubject delivers only to
        // observers already subscribed, so earlier links are not replayed.
        navSubject.onNext(link);
    }

    /**
     * 监听 nav result
     */
    public Observable<String> observe() {
        // hide() exposes the stream without letting callers cast it back to a subject and push
        // values.
        return navSubject.hide();
    }


    /**
     * 剪贴板内容是否为以€包围的跳转口令
     */
    public static boolean hasDeepLinkInClipboard(Context context){
        if(context == null){return false;}
        CharSequence text = ClipboardUtils.getText(context);
        if(!TextUtils.isEmpty(text)){
            String words = text.toString();
            int i = words.indexOf("€");
            int l = words.lastIndexOf("€");
            // i != l means at least two € signs are present. Example: "€abc€" gives i=0, l=4 and
            // passes; "abc€" gives i=l=3 and fails.
            if(i >= 0 && l != i){
                // Two distinct € signs already make the length at least 2, so this rejects only
                // the exact text "€€".
                if(words.length() >2 ){
                    return  true;
                }
            }
        }
        return false;
    }


}
