/*
 * Fills a BrickLayoutC view from one brick. After resolving its configuration it draws up to two
 * side-by-side entry images, a header with an optional link, an optional coupon strip and a
 * three-column item grid. Each shown entry, and the header when it has a link, reports its own
 * exposure, and all of these are tied to the whole item view. The adapter, grid manager and
 * decoration are shared across binds, and confModel holds the latest configuration, which the
 * click listeners read when tapped. Nothing changes unless a configuration with items is found.
 */
package com.brimevex.mall.business.common.controller;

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
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.BrickLayoutC;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BrickLayoutCController extends BaseBinder<BrickLayoutC,BrickResponse.Brick> {

    /**
     * Built once in the constructor and reattached to whichever view is bound, so the same
     * instances serve every bind.
     */
    private BrickAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration decoration;

    private BrickConfModel confModel;

    public BrickLayoutCController() {
        // The grid and the decoration both use three columns, with an 8 dp gap converted to
        // pixels.
        decoration = new GridSpacingItemDecoration(3,
                DisplayUtils.dpToPx(MainApp.getContext(), 8f),false);
        adapter = new BrickAdapter();
        layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
    }

    @Override
    public void bind(BrickLayoutC item, final BrickResponse.Brick model) {
        // A missing view, brick or conf map ends the bind and leaves the view untouched.
        if(item == null || model == null || model.conf == null){
            return;
        }

        // A configuration already on targetModel is reused. Otherwise the conf map is serialized
        // through JSONObject and parsed into BrickConfModel, and a syntax error is only printed.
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

        if(!CollectionUtils.isEmpty(confModel.entry)){
            // The second slot is hidden and unlinked before the loop, so it shows again only when
            // index 1 holds a non-null entry. INVISIBLE keeps its space in the row.
            item.getLinearLayout().setVisibility(View.VISIBLE);
            item.getImageView2().setVisibility(View.INVISIBLE);
            item.getImageView2().setOnClickListener(null);
            // Only indexes 0 and 1 are drawn; null entries are skipped and anything past the
            // second is ignored. For example, entries [a, null, c] fill the first slot with a,
            // leave the second slot invisible and drop c.
            int size = confModel.entry.size();
            for(int i=0; i< size; i++){
                if(confModel.entry.get(i) == null){
                    continue;
                }
                if(i == 0){
                    // Both slots use the two-column width, the large height constants and
                    // ic_default as the fallback drawable.
                    ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(0).image, item.getImageView1(), LayoutSizes.twoColumnWidth(), LayoutSizes.GridImageSizes.imageHeightLarge, LayoutSizes.ListImageSizes.imageHeightLarge, AppResources.DrawableRes3.ic_default);
                    item.getImageView1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(confModel.entry.get(0).link)
                                    .withPageReporter(page)
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });
                    // Each drawn entry reports its own exposure, so two entries plus a linked
                    // header give three ResImp records for one brick.
                    String refUri = PageReportHelper.normalizeUri(confModel.entry.get(0).link);
                    ResImp resImp = new ResImp(model.posid, refUri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, item);
                }else if(i == 1){
                    item.getImageView2().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayScaledToWidth(confModel.entry.get(1).image, item.getImageView2(), LayoutSizes.twoColumnWidth(), LayoutSizes.GridImageSizes.imageHeightLarge, LayoutSizes.ListImageSizes.imageHeightLarge, AppResources.DrawableRes3.ic_default);
                    item.getImageView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(confModel.entry.get(1).link)
                                    .withPageReporter(page)
                                    .withRefPageId(model.posid)
                                    .navigate(v.getContext());
                        }
                    });
                    String refUri = PageReportHelper.normalizeUri(confModel.entry.get(1).link);
                    ResImp  resImp= new ResImp(model.posid, refUri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, item);
                }
            }

        }else{
            item.getLinearLayout().setVisibility(View.GONE);
        }

        item.getItemTitle().setTitleAndSubTitle(confModel.title,confModel.sub_titles,confModel.title_background);
        // With no link the more indicator is INVISIBLE, keeping its space, and the listener is
        // cleared so a reused view does not open an earlier brick's link.
        if(TextUtils.isEmpty(confModel.link)){
            item.getItemTitle().getMore().setVisibility(View.INVISIBLE);
            item.getItemTitle().setOnClickListener(null);
        }else{
            item.getItemTitle().getMore().setVisibility(View.VISIBLE);

            String refUri = PageReportHelper.normalizeUri(confModel.link);
            ResImp resImp = new ResImp(model.posid, refUri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, item);
            item.getItemTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router2.forUrl(confModel.link)
                            .withPageReporter(page)
                            .withRefPageId(model.posid)
                            .navigate(view.getContext());
                }
            });
        }

        if (CollectionUtils.isEmpty(confModel.coupons)) {
            item.getCouponView().setVisibility(View.GONE);
        }else {
            item.getCouponView().setVisibility(View.VISIBLE);
            // A new coupon controller is made on every bind and is given posid and page before it
            // binds.
            BrickCouponController couponController = new BrickCouponController(model.posid);
            couponController.setPage(page);
            couponController.bind(item,confModel);
        }

        if(CollectionUtils.isEmpty(confModel.items)){
            item.getRecyclerView().setVisibility(View.GONE);
        }else {
            item.getRecyclerView().setVisibility(View.VISIBLE);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            item.getRecyclerView().setLayoutManager(layoutManager);
            // Removing before adding keeps the shared decoration from being attached twice when
            // this view is bound again.
            item.getRecyclerView().removeItemDecoration(decoration);
            item.getRecyclerView().addItemDecoration(decoration);
            //设置适配器
            item.getRecyclerView().setAdapter(adapter);
            // The shared adapter is given posid and page again on each bind, before it receives
            // the new item list.
            adapter.setRefPosId(model.posid);
            adapter.setPage(page);
            adapter.setData(confModel.items);
        }
    }
}
