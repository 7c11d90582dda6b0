/*
 * Wraps an MTBanner carousel for a row of ads. setAdsData keeps only the beans that have an image
 * and takes the pager aspect ratio from the first such bean whose image_ratio parses; it then
 * either hides the banner or feeds it the image URLs. A tap routes to the bean's target_url, and a
 * page selection reports an impression through the PageReporter from setPage, which is skipped
 * while none is set. Auto-play starts when the view is attached to a window and stops when it is
 * detached.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.loader.BannerImageLoader;
import com.brimevex.mall.model.AdsModel;
import com.brimevex.mall.router.Router2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;
import com.youth.banner.MTBanner;
import com.youth.banner.a.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of ads that hides itself when there is nothing to show. Both listeners read the list of
 * beans that have an image by pager position.
 */
public class AdsView extends FrameLayout {

    @BindView(AppResources.IdRes2.mtBanner)
    MTBanner mtBanner;

    @BindView(AppResources.IdRes2.container)
    View container;

    private List<AdsModel.AdsBean> adsBeans;

    private PageReporter page;


    public static AdsView newInstance(Context context) {
        return (AdsView) ViewInflater.inflate(context, AppResources.LayoutRes2.my_ads);
    }


    public AdsView(@NonNull Context context) {
        super(context);
    }

    public AdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mtBanner and container from the inflated children. A view built only through a
        // constructor, without inflation, keeps them null, and the attach and detach hooks guard
        // against that.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mtBanner != null) {
            mtBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mtBanner != null) {
            mtBanner.startAutoPlay();
        }
    }

    public View getContent() {
        return container;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * The list is stored before any check, even an empty list. The listeners see the beans with
     * images from the latest call that shows the banner.
     */
    public void setAdsData(final List<AdsModel.AdsBean> adsBeans) {
        this.adsBeans = adsBeans;
        if (CollectionUtils.isEmpty(adsBeans)) {
            mtBanner.setVisibility(GONE);
            return;
        }
        // Stays negative until a bean with an image has an image_ratio that Float.parseFloat turns
        // into zero or more; after that no later ratio is parsed. Example: ratios null, "abc",
        // "2.5" on three beans with images give 2.5.
        float tempRatio = -1f;
        ArrayList<String> images = new ArrayList<>();
        final List<AdsModel.AdsBean> shownBeans = new ArrayList<>();
        for (AdsModel.AdsBean bean : adsBeans) {
            // Null beans and beans without an image are dropped from both lists together, so index
            // i in images matches index i in shownBeans; the listener positions rely on that.
            if (bean == null || TextUtils.isEmpty(bean.image)) {
                continue;
            }
            images.add(bean.image);
            shownBeans.add(bean);
            if (tempRatio < 0) {
                try {
                    tempRatio = Float.parseFloat(bean.image_ratio);
                } catch (Exception ignore) {

                }
            }
        }

        // Without any usable ratio the banner is hidden even when images exist, because the pager
        // ratio set below needs one.
        if (CollectionUtils.isEmpty(images) || tempRatio < 0) {
            mtBanner.setVisibility(GONE);
            return;
        }

        mtBanner.setVisibility(VISIBLE);
        // A single image gets no indicator dots; two or more show them.
        if (images.size() == 1) {
            mtBanner.getLayoutIndicator().setVisibility(GONE);
        } else {
            mtBanner.getLayoutIndicator().setVisibility(VISIBLE);
        }
        mtBanner.setDelayTime(3000); //轮播间隔时间
        mtBanner.isAutoPlay(true);
        mtBanner.setIndicatorGravity(6);
        mtBanner.setResId(AppResources.DrawableRes3.ic_default_h);
        // The banner starts with an empty image list; the real URLs go in through update(images)
        // at the end, after every setting and listener is in place.
        mtBanner.setImageLoader(new BannerImageLoader())
                .setImages(new ArrayList<String>())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Positions at or past the size of the shown list are ignored, so a pager
                        // position that maps to no bean does nothing.
                        if (CollectionUtils.isEmpty(shownBeans) || position >= shownBeans.size()) return;
                        AdsModel.AdsBean bean = shownBeans.get(position);
                        if (bean == null) {
                            return;
                        }
                        // The last ref page id is "personal.banner." plus the 1-based position;
                        // for example, position 0 gives "personal.banner.1".
                        Router2.forUrl(bean.target_url)
                                .setPage(page)
                                .withRefPosId(bean.tdata)
                                .withRefPageId(bean.posId)
                                .withRefPageId(getPosId(position + 1))
                                .openUri();


                    }
                });
        mtBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (CollectionUtils.isEmpty(shownBeans) || position >= shownBeans.size()) return;
                AdsModel.AdsBean bean = shownBeans.get(position);
                if (bean == null) {
                    return;
                }
                // Each selection reports one impression with the bean's posId, its normalized
                // target_url and its tdata.
                String link = PageReportHelper.normalizeUri(bean.target_url);
                if (page != null) {
                    page.reportResImp(new ResImp(bean.posId, link, bean.tdata));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mtBanner.update(images);
        // The ratio is applied after update, then requestLayout makes the pager measure again with
        // it.
        mtBanner.getViewPager().setRatio(tempRatio);
        mtBanner.getViewPager().requestLayout();
    }

    private String getPosId(int position) {
        return "personal.banner." + position;
    }

}
