package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * JS "share": opens the share sheet for a link. Parameters: title, detail, icon (image URL), url,
 * hint (toast after sharing) and page_name (name of the shared page). The callback gets code 0
 * when the sheet opened and -1 when it could not.
 */
public class ShareActionProcessor implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        if (mtWebView == null) {
            return;
        }
        ShareEntity entity = buildShareEntity(mtWebView, param);
        Context context = mtWebView.getRealContext();
        boolean shown = entity != null && context instanceof Activity && !((Activity) context).isFinishing();
        if (shown) {
            PageReporter page = mtWebView.getPage();
            ShareViewHelper.showLinkDialog(page, (Activity) context, entity, true);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", shown ? 0 : -1);
        mtWebView.doCallback(callback, result);
    }

    /**
     * The share parameters as a ShareEntity, or null without a url.
     */
    static ShareEntity buildShareEntity(MTWebView mtWebView, Map<String, String> param) {
        if (param == null || TextUtils.isEmpty(param.get("url"))) {
            ToastUtils2.showToast("分享链接为空!");
            return null;
        }
        ShareEntity entity = new ShareEntity();
        entity.setTitle(param.get("title"));
        entity.setDesc(param.get("detail"));
        if (!TextUtils.isEmpty(param.get("icon"))) {
            entity.setImgsUrl(param.get("icon"));
        }
        entity.setLink(param.get("url"));
        entity.setShare_page_name(param.get("page_name"));
        PageReporter page = mtWebView.getPage();
        if (page != null && page.getPageInfo() != null) {
            entity.source_page_name = page.getPageInfo().pageName;
            entity.source_page_id = page.getPageInfo().pageId;
        }
        entity.isNativeShare = true;
        entity.toastMsg = param.get("hint");
        return entity;
    }

    @Override
    public String action() {
        return "share";
    }
}
