/*
 * Fills a BrickLayoutEight store-style view from one brick. After resolving its configuration it
 * sets the header background and title, a joined sub-title line, a store logo and an optional
 * title icon. When there is a link, the whole view opens it, and the items are laid out in a
 * three-column grid. Exposure is reported on every bind that gets past the checks, with or without
 * a link. The adapter, grid manager and decoration are shared across binds, and confModel holds
 * the latest configuration.
 */
package com.brimevex.mall.business.common.controller;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.adapter.BrickAdapter;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.SubTitleModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutEight;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutEightController extends BaseBinder<BrickLayoutEight,BrickResponse.Brick> {

    /**
     * Built once in the constructor and reattached to whichever view is bound.
     */
    private BrickAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration decoration;

    private BrickConfModel confModel;

    public BrickLayoutEightController() {
        // The grid and the decoration both use three columns, with an 8 dp gap converted to
        // pixels.
        decoration = new GridSpacingItemDecoration(3,
                DisplayUtils.dpToPx(MainApp.getContext(), 8f),false);
        adapter = new BrickAdapter();
        layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    }

    /**
     * bind is marked as needing API level 16 or later. Only a null view or brick stops it here; an
     * empty conf map stops it below.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(final BrickLayoutEight itemView, final BrickResponse.Brick model) {
        if(itemView == null || model == null){
            return;
        }

        // A configuration already on targetModel is reused. Otherwise the conf map is serialized
        // through JSONObject and parsed into BrickConfModel.
        if(model.targetModel instanceof BrickConfModel) {
            confModel = (BrickConfModel) model.targetModel;
        }else {
            LinkedHashMap<String,Object> conf = model.conf;
            if(CollectionUtils.isEmpty(conf)){
                return;
            }
            try {
                confModel = JsonUtils.parseJsonSafely(new JSONObject(conf).toString(), BrickConfModel.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // A brick without items stops here, before any part of the view changes.
        if(confModel==null || CollectionUtils.isEmpty(confModel.items)){
            return;
        }

        itemView.setTitleLayBg(confModel.title_background);
        itemView.getMainTitle().setText(confModel.title);
        if(!CollectionUtils.isEmpty(confModel.sub_titles)) {
            StringBuilder subTitle = new StringBuilder();
            if (!CollectionUtils.isEmpty(confModel.sub_titles)) {
                // Each name is followed by two spaces, so the names "New" and "Hot" give "New  Hot
                // ", and that text is shown with its trailing gap included.
                for (SubTitleModel model1 : confModel.sub_titles) {
                    subTitle.append(model1.name);
                    subTitle.append("  ");
                }
                // The text is shown only if it is not blank after trimming. All-blank names hide
                // the sub-title.
                if (!TextUtils.isEmpty(subTitle.toString().trim())) {
                    itemView.getSubTitle().setVisibility(View.VISIBLE);
                    itemView.getSubTitle().setText(subTitle.toString());
                } else {
                    itemView.getSubTitle().setVisibility(View.GONE);
                }
            }
        }else{
            itemView.getSubTitle().setVisibility(View.GONE);
        }

        // Setting the default drawable first means a reused view shows the placeholder, not an
        // earlier store's logo, while the image loads.
        itemView.getStoreLogoIcon().setImageResource(AppResources.DrawableRes3.ic_default);
        ImageLoader.getInstance().displayAvatarWithPlaceholder(confModel.logo, itemView.getStoreLogoIcon(),AppResources.DrawableRes3.ic_default);


        // The title icon appears only when a URL is given, and it uses the same placeholder-first
        // loading as the logo.
        if(!TextUtils.isEmpty(confModel.title_icon)){
            itemView.getFireIcon().setVisibility(View.VISIBLE);
            itemView.getFireIcon().setImageResource(AppResources.DrawableRes3.ic_default);
            ImageLoader.getInstance().displayAvatarWithPlaceholder(confModel.title_icon,itemView.getFireIcon(),AppResources.DrawableRes3.ic_default);
        }else{
            itemView.getFireIcon().setVisibility(View.GONE);
        }
        // With no link the store entry is INVISIBLE and the whole view's click is cleared, yet
        // exposure is still reported, with a null URI in place of a link.
        if(TextUtils.isEmpty(confModel.link)){
            itemView.getStoreEntry().setVisibility(View.INVISIBLE);
            itemView.getView().setOnClickListener(null);

            ResImp resImp = new ResImp(model.posid, null, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, itemView);

        }else{
            String refUri = PageReportHelper.normalizeUri(confModel.link);
            ResImp resImp = new ResImp(model.posid, refUri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, itemView);

            itemView.getStoreEntry().setVisibility(View.VISIBLE);
            // Here the entire view, not just the header, opens the link.
            itemView.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(confModel.link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(v.getContext());
                }
            });
        }

        if(CollectionUtils.isEmpty(confModel.items)){
            itemView.getRecyclerView().setVisibility(View.GONE);
        }else {
            itemView.getRecyclerView().setVisibility(View.VISIBLE);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            itemView.getRecyclerView().setLayoutManager(layoutManager);
            // Removing before adding keeps the shared decoration from being attached twice when
            // this view is bound again.
            itemView.getRecyclerView().removeItemDecoration(decoration);
            itemView.getRecyclerView().addItemDecoration(decoration);
            //设置适配器
            itemView.getRecyclerView().setAdapter(adapter);
            // The shared adapter is given posid and page again on each bind, before it receives
            // the new item list.
            adapter.setRefPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);

        }
    }

}
