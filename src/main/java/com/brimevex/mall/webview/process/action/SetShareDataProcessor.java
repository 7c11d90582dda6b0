/*
 * Builds a ShareEntity from the page's parameters through ShareActionProcessor.buildShareEntity,
 * which also shows its own toast when the url is missing, then puts a share button carrying that
 * entity on the host's title bar. The callback gets code 0 when a button was set and -1 when the
 * parameters were unusable. A null web view ends the call with no callback at all.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brimevex.mall.R;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.webview.bean.WebViewTitleItem;

import java.util.HashMap;
import java.util.Map;

/**
 * JS "setShareData": the page tells what sharing it means, with the parameters of "share"; a share
 * button then appears on the title bar and opens the share sheet with them. A later call replaces
 * the data.
 */
public class SetShareDataProcessor implements ActionProcess {

    private static final String SHARE_ITEM_ID = "share";

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> param, String callback) {
        if (mtWebView == null) {
            return;
        }
        // The click listener captures this entity, so each button shares exactly the data of the
        // call that created it.
        final ShareEntity entity = ShareActionProcessor.buildShareEntity(mtWebView, param);
        Map<String, Object> result = new HashMap<>();
        result.put("code", entity == null ? -1 : 0);
        if (entity != null) {
            Context context = mtWebView.getContext();
            WebViewTitleItem item = new WebViewTitleItem();
            item.itemId = SHARE_ITEM_ID;
            item.iconInLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.detail_share_default_selected);
            item.iconInDark = BitmapFactory.decodeResource(context.getResources(), R.drawable.detail_share_selected);
            // The Activity is looked up at tap time, so a host that has finished since the button
            // was added gets no share sheet.
            item.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context realContext = mtWebView.getRealContext();
                    if (realContext instanceof Activity && !((Activity) realContext).isFinishing()) {
                        ShareViewHelper.showLinkDialog(mtWebView.getPage(), (Activity) realContext, entity, true);
                    }
                }
            };
            // Replaces the button of an earlier call.
            mtWebView.removeTitleRightBtn(SHARE_ITEM_ID);
            mtWebView.addTitleRightBtn(item);
        }
        // This runs even when the entity is null, so the page still learns of the failure through
        // code -1.
        mtWebView.doCallback(callback, result);
    }

    @Override
    public String action() {
        return "setShareData";
    }
}
