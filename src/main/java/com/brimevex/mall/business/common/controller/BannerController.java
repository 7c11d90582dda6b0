/*
 * Binds a brick's banner configuration onto an MtBannerView. It uses the pre-parsed
 * BannerConfModel on the brick when there is one, and otherwise rebuilds the model from the raw
 * conf map through JSON. The item image URLs then feed an auto-playing carousel, and a click on an
 * item routes to that item's link. Every page selection reports an impression, while exposure
 * tracking is bound only once per key held in impSet. The image aspect ratio comes from the config
 * and falls back to 3. A controller built with isSlogans true also rebuilds the slogan row from
 * the shared CommonEntity, tinting it with the config's slogan skins when the brick uses skin.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.BannerConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.MtBannerView;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.loader.BannerImageLoader;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.ReportUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class BannerController extends BaseBinder<MtBannerView, BrickResponse.Brick> {

    /**
     * Holds the latest parsed configuration. The click and page-change listeners read this field
     * when an event fires, so they see whatever the most recent bind stored.
     */
    private BannerConfModel confModel;
    /**
     * Both widths are read once, from the application context, when the controller is created.
     */
    private int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());
    private int viewPagerWidth = screenWidth - DisplayUtils.dpToPx(MainApp.getContext(), 20);
    private boolean isSkin;
    private boolean isSlogans;
    /**
     * Holds exposure keys of the form pageId#posId#link. The set lives as long as the controller,
     * so a rebind does not bind exposure again for an item already seen.
     */
    private HashSet<String> impSet = new HashSet<>();
    /**
     * Aspect ratio handed to the banner's view pager. Each bind resets it to 3 before parsing the
     * configured value.
     */
    private float ratio = 3;

    public BannerController(boolean isSlogans) {
        this.isSlogans = isSlogans;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(final MtBannerView view, final BrickResponse.Brick data) {
        // A brick without conf binds nothing, even when targetModel is already set.
        if (view == null || data == null || data.conf == null) return;
        if (data.targetModel instanceof BannerConfModel) {
            confModel = (BannerConfModel) data.targetModel;
        } else {
            LinkedHashMap<String, Object> conf = data.conf;
            if (CollectionUtils.isEmpty(conf)) return;
            try {
                // The conf map is wrapped in a JSONObject and serialized, so JsonUtils can map the
                // JSON text onto BannerConfModel.
                JSONObject jsonObject = new JSONObject(conf);
                confModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BannerConfModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // With no items the view keeps whatever an earlier bind put there.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) return;
        view.getBanner().setIndicatorGravity(6);
        view.getBanner().setImageW(LayoutSizes.contentWidth());
        view.getBanner().setImageH(LayoutSizes.ListImageSizes.imageHeight);
        view.getBanner().setResId(AppResources.DrawableRes3.ic_default_h);
        view.getBanner().setImages(new ArrayList<String>()).setImageLoader(new BannerImageLoader())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The click position indexes confModel.items directly. An item with an
                        // empty link ignores the click.
                        if (TextUtils.isEmpty(confModel.items.get(position).link)) {
                            return;
                        }
                        // The referrer page id is the brick posid plus the 1-based slot. For
                        // example, posid "home" and position 0 give "home.1".
                        Router2.forUrl(confModel.items.get(position).link)
                                .withPageReporter(page)
                                .withRefPosId(confModel.items.get(position).tdata)
                                .withRefPageId(data.posid + "." + (position + 1))
                                .navigate(view.getContext());
                        ReportUtils.reportEvent("homepage_Topbanner");
                    }
                });
        // Collects one image URL per item, in item order, so carousel position i maps to
        // confModel.items.get(i).
        final List<String> list = new ArrayList<>();
        list.clear();
        int size = confModel.items.size();
        for (int j = 0; j < size; ++j) {
            list.add(confModel.items.get(j).image);
        }
        view.getBanner().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions past the end of the current item list, which can happen if a
                // later bind stored a shorter list.
                if (confModel == null || CollectionUtils.isEmpty(confModel.items) || position >= confModel.items.size()) {
                    return;
                }
                if (confModel.items.get(position) == null) return;
                String posId = data.posid + "." + (position + 1);
                String link = PageReportHelper.normalizeUri(confModel.items.get(position).link);
                ResImp resImp = new ResImp(posId, link, confModel.items.get(position).tdata);
                // An impression is reported on every selection, including repeats; only the
                // exposure binding below is deduplicated.
                reportResImp(resImp);
                String pageId = "";
                if (page != null && page.getPageInfo() != null) {
                    pageId = page.getPageInfo().pageId;
                }
                // each page/position/link exposure is reported only once
                String expo = pageId + "#" + posId + "#" + link;
                if (!impSet.contains(expo)) {
                    impSet.add(expo);
                    ExposureReporter.bind(resImp, view);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view.getBanner().isAutoPlay(true);
        // Replaces the empty image list given to setImages above with the item URLs.
        view.getBanner().update(list);
        try {
            ratio = 3.0f;
            // A blank ratio keeps 3. A non-numeric value such as "wide" makes parseFloat throw,
            // and the catch falls back to 3.
            if (!TextUtils.isEmpty(confModel.ratio)) {
                ratio = Float.parseFloat(confModel.ratio);
            }
        } catch (Exception e) {
            ratio = 3.0f;
        }
        view.getBanner().getViewPager().setRatio(ratio);
        // Requests a new layout so the pager applies the new ratio.
        view.getBanner().getViewPager().requestLayout();
        // A single image hides the indicator; two or more show it.
        if (list.size() == 1) {
            view.getBanner().getLayoutIndicator().setVisibility(View.GONE);
        } else {
            view.getBanner().getLayoutIndicator().setVisibility(View.VISIBLE);
        }
        if (data.useSkin) {
            isSkin = true;
        } else {
            isSkin = false;
        }

        view.setBackgroundColor(Color.TRANSPARENT);
        // If the pager has no background, a translucent drawable is set first so that setAlpha(0)
        // has a drawable to act on.
        if (view.getBanner().getViewPager().getBackground() != null) {
            view.getBanner().getViewPager().getBackground().setAlpha(0);
        } else {
            view.getBanner().getViewPager().setBackgroundResource(AppResources.DrawableRes2.translucent);
            view.getBanner().getViewPager().getBackground().setAlpha(0);
        }

        if (isSlogans) {
            CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
            // Without slogans in the shared CommonEntity, the method returns here and leaves the
            // slogan layout as it was.
            if (commonEntity == null || CollectionUtils.isEmpty(commonEntity.slogan)) return;
            view.getSlogansLayout().setVisibility(View.VISIBLE);
            // Clears old rows so that repeated binds do not stack duplicate slogans.
            view.getSlogansLayout().removeAllViews();
            boolean isEmptySloganSkins = CollectionUtils.isEmpty(confModel.sloganSkins);
            // Skins apply only when the brick uses skin and at least one slogan skin exists.
            boolean useSlogansSkins = isSkin && !isEmptySloganSkins;
            int sloganSize = commonEntity.slogan.size();
            int skinsSize = isEmptySloganSkins ? 0 : confModel.sloganSkins.size();

            for (int i = 0; i < sloganSize; i++) {
                CommonEntity.Slogan slogan = commonEntity.slogan.get(i);
                View root = View.inflate(view.getSlogansLayout().getContext(), AppResources.LayoutRes2.home_first_page_banner_item, null);
                TextView txt = (TextView) root.findViewById(AppResources.IdRes2.txt);
                ImageView iconImg = (ImageView) root.findViewById(AppResources.IdRes2.image_view);
                if (slogan != null) {
                    if (TextUtils.isEmpty(slogan.text)) {
                        txt.setVisibility(View.GONE);
                    } else {
                        txt.setVisibility(View.VISIBLE);
                        txt.setText(slogan.text);
                        if (useSlogansSkins) {
                            try {
                                // Takes the skin at the slogan's own index. An index past the skin
                                // list, or a color string that Color.parseColor rejects, throws;
                                // the exception is caught and the default text color stays.
                                txt.setTextColor(Color.parseColor(confModel.sloganSkins.get(i).textColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(slogan.image)) {
                        iconImg.setVisibility(View.GONE);
                    } else {
                        iconImg.setVisibility(View.VISIBLE);

                        // The icon checks i against skinsSize before reading a skin. Without a
                        // prebuilt bitmap, the slogan image URL is loaded with a placeholder.
                        if (useSlogansSkins && i < skinsSize && confModel.sloganSkins.get(i).iconBitmap != null) {
                            iconImg.setImageBitmap(confModel.sloganSkins.get(i).iconBitmap);
                        } else {
                            ImageLoader.getInstance().displayAvatarWithPlaceholder(slogan.image, iconImg, AppResources.DrawableRes3.rightthis);
                        }
                    }
                }
                view.getSlogansLayout().addView(root);
            }
        }
    }

}
