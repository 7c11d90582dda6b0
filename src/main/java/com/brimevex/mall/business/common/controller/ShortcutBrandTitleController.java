/*
 * Binds a brick header row from a ShortcutConfModel, taken from the brick's targetModel or,
 * failing that, parsed from the brick's conf map through JSON. If there is no model or it has no
 * top section, the row is hidden. Otherwise the row shows the left and right text, an optional
 * icon and, when top.link is set, the more marker plus a click that routes to that link. Every
 * bind that reaches that point reports an exposure for the brick's posid with the normalized link.
 */
package com.brimevex.mall.business.common.controller;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrandWallTitleLayout;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShortcutBrandTitleController extends BaseBinder<BrandWallTitleLayout, BrickResponse.Brick> {

    private ShortcutConfModel confModel;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(BrandWallTitleLayout view, BrickResponse.Brick model) {
        if (null == view || null == model) {
            return;
        }
        if (model.targetModel instanceof ShortcutConfModel) {
            this.confModel = (ShortcutConfModel) model.targetModel;
        } else {
            // An empty or null conf returns early, leaving the row's visibility and text as they
            // were.
            LinkedHashMap<String, Object> confObject = model.conf;
            if (CollectionUtils.isEmpty(confObject)) {
                return;
            }
            try {
                // The map is turned into a JSON string through JSONObject and then parsed into the
                // model.
                this.confModel = JsonUtils.parseJsonSafely(new JSONObject(confObject).toString(), ShortcutConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        //是否显示抬头
        if (null == confModel || confModel.top == null) {
            // The row is hidden when no model was obtained or the model has no top section.
            view.getView().setVisibility(View.GONE);
            return;
        }
        view.getView().setVisibility(View.VISIBLE);

        //title
        view.getActivityName().setText(confModel.top.left_text);
        view.getActivitySubName().setText(confModel.top.right_text);

        if (!TextUtils.isEmpty(confModel.top.left_icon)) {
            view.getFireIcon().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(confModel.top.left_icon, view.getFireIcon());
        } else {
            view.getFireIcon().setVisibility(View.GONE);
        }

        //更多
        final String gotoUrl = confModel.top.link;
        if (!TextUtils.isEmpty(gotoUrl)) {
            view.getMoreView().setVisibility(View.VISIBLE);
            // The whole row becomes clickable, not just the more marker; without a link the
            // handler is cleared so an earlier bind's link is not kept.
            view.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(gotoUrl).withPageReporter(page).withRefPageId(model.posid).navigate(v.getContext());
                }
            });
        } else {
            view.getMoreView().setVisibility(View.GONE);
            view.getView().setOnClickListener(null);
        }

        String refCurUrl = PageReportHelper.normalizeUri(confModel.top.link);

        // The exposure is reported whether or not a link is set.
        ResImp resImp = new ResImp(model.posid, refCurUrl, null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }

}
