/*
 * Feeds the home page's RecyclerView from one mixed list of objects and picks a row layout by the
 * runtime class of each entry. The rows are a banner header, an activity tile, a single product
 * row, a horizontal strip of an activity's goods, or an empty-state row. getItemViewType and
 * onBindViewHolder test the classes in the same order, and onCreateViewHolder maps each resulting
 * number to a holder. setShortcuts builds the shortcut grid pages into shortcutViews, and the
 * banner holder's constructor reads them once, so setShortcuts must run before the banner row is
 * first created for those pages to appear. The ad set by setAds is read again each time the banner
 * row binds.
 */
package com.brimevex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R;
import com.brimevex.mall.loader.BannerImageLoader;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.HomeActivityEntity;
import com.brimevex.mall.entity.HomeAdsEntity;
import com.brimevex.mall.entity.HomeBannerEntity;
import com.brimevex.mall.entity.HomeFirstPageActivityEntity;
import com.brimevex.mall.entity.HomeShortcutEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.response.HomeBannerResponse;
import com.brimevex.mall.util.DensityUtil;
import com.brimevex.mall.util.EventTracker;
import com.brimevex.mall.util.GoodsNavigator;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.PriceFormatter;
import com.brimevex.mall.util.UrlRouter;
import com.brimevex.mall.util.ViewInflater;
import com.brimevex.mall.view.PagerViewAdapter;
import com.brimevex.mall.view.decoration.SpaceItemDecoration;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class HomeFirstPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries in display order; replaced wholesale by setItems, and the class of each entry
     * decides its row type.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Used to build child adapters, resolve colors and sizes, and open links; it is also cast to
     * Activity when a product is tapped.
     */
    private Context context;

    /**
     * Banner of the most recently created banner holder; null until the first banner row exists.
     */
    private Banner banner;

    /**
     * Optional single ad shown in the header; when it is null or has an empty image url, its icon
     * is hidden.
     */
    private HomeAdsEntity ads;

    /**
     * Inflated grid pages, at most two, filled by setShortcuts and handed to the header row's
     * pager.
     */
    private List<View> shortcutViews = new ArrayList<>();
    /**
     * Full list from the last non-null setShortcuts call; its size picks the nav area height when
     * there is only one page.
     */
    private List<HomeShortcutEntity.Items> shortcuts = new ArrayList<>();

    /**
     * Shortcuts at indices 0 through 7.
     */
    private List<HomeShortcutEntity.Items> firstGridItems = new ArrayList<>();

    /**
     * Shortcuts from index 8 onward; for example, 11 shortcuts put 8 in the first list and 3 here.
     */
    private List<HomeShortcutEntity.Items> secondGridItems = new ArrayList<>();

    public HomeFirstPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null until a banner row has been created.
     */
    public Banner getBanner() {
        return banner;
    }

    public void setAds(HomeAdsEntity ads) {
        this.ads = ads;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list is allowed and yields zero rows.
     */
    public void setItems(List<Object> list) {
        items = list;
        this.notifyDataSetChanged();
    }

    /**
     * A null argument leaves all earlier shortcut state untouched. Otherwise the three lists are
     * rebuilt, but an already created header row does not get the new pages, since only its
     * constructor reads them.
     */
    public void setShortcuts(List<HomeShortcutEntity.Items> shortcuts) {
        if (shortcuts != null) {
            this.shortcuts = shortcuts;
            firstGridItems.clear();
            secondGridItems.clear();
            shortcutViews.clear();
            // The first eight shortcuts fill the first grid page, the rest go to the second page
            for (int i = 0; i < this.shortcuts.size(); i++) {
                if (i < 8) {
                    firstGridItems.add(this.shortcuts.get(i));
                } else {
                    secondGridItems.add(this.shortcuts.get(i));
                }
            }
            // For example, 5 shortcuts give one page here and no second page, while 11 shortcuts
            // give two pages.
            if (firstGridItems != null && firstGridItems.size() > 0) {
                View firGridLayout = ViewInflater.inflate(R.layout.home_gridview);
                GridView firstGridView = (GridView) firGridLayout.findViewById(R.id.home_gridView);
                HomeShortcutAdapter adapter = new HomeShortcutAdapter(context, firstGridItems);
                firstGridView.setAdapter(adapter);
                firstGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes firstGridItems, the same list this grid's
                        // adapter was given; an empty link does nothing.
                        if (!TextUtils.isEmpty(firstGridItems.get(position).getLink_url())) {
                            UrlRouter.open(context, firstGridItems.get(position).getLink_url());
                        }
                    }
                });
                // Page order in shortcutViews follows insertion: first grid, then second.
                shortcutViews.add(firGridLayout);
            }
            if (secondGridItems != null && secondGridItems.size() > 0) {
                View firGridLayout = ViewInflater.inflate(R.layout.home_gridview);
                GridView secondGridView = (GridView) firGridLayout.findViewById(R.id.home_gridView);
                HomeShortcutAdapter adapter = new HomeShortcutAdapter(context, secondGridItems);
                secondGridView.setAdapter(adapter);
                secondGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!TextUtils.isEmpty(secondGridItems.get(position).getLink_url())) {
                            UrlRouter.open(context, secondGridItems.get(position).getLink_url());
                        }
                    }
                });
                shortcutViews.add(firGridLayout);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, and entries of any class not tested below, keep type 0.
        int viewType = 0;
        if (items != null && items.size() > 0 && position < items.size()) {
            Object object = items.get(position);
            // onBindViewHolder repeats this same order of checks, so its holder cast matches the
            // holder that onCreateViewHolder made for this type.
            if (object instanceof HomeBannerResponse.Items) {
                viewType = 1;
            } else if (object instanceof HomeFirstPageActivityEntity) {
                viewType = 3;
            } else if (object instanceof GoodsBaseEntity) {
                viewType = 4;
            } else if (object instanceof HomeActivityEntity.Items) {
                viewType = 6;
            } else if (object instanceof NoDataEntity) {
                viewType = 10000;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same guard as getItemViewType; positions outside the list bind nothing.
        if (items != null && items.size() > 0 && position < items.size()) {
            final Object object = items.get(position);
            if (object instanceof HomeBannerResponse.Items) {
                final HomeBannerResponse.Items items = (HomeBannerResponse.Items) object;
                HomeFirstPageBannerHolder bannerHolder = (HomeFirstPageBannerHolder) holder;
                // The banner is set up again on every bind: indicator gravity, default image,
                // loader and click listener are applied before the urls are pushed with update.
                bannerHolder.mBanner.setIndicatorGravity(7);
                bannerHolder.mBanner.setResId(R.mipmap.ic_default_h);
                // Starts with an empty image list; the real urls arrive through the update call
                // below.
                bannerHolder.mBanner.setImages(new ArrayList()).setImageLoader(new BannerImageLoader()).setOnBannerClickListener(new com.youth.banner.a.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (items == null || items.getItems() == null
                                || !TextUtils.isEmpty(items.getItems().get(position).getLink_url())) {
                            UrlRouter.open(context, items.getItems().get(position).getLink_url());
                            EventTracker.onEvent("homepage_Topbanner");
                        }
                    }
                });
                // One url per banner entry, in entry order, so click position n refers to
                // items.getItems().get(n).
                List<String> images = new ArrayList<>();
                if (images != null) {
                    images.clear();
                }
                for (HomeBannerEntity banner : items.getItems()) {
                    images.add(banner.getImg_url());
                }
                bannerHolder.mBanner.isAutoPlay(true);
                bannerHolder.mBanner.update(images);
                // Old page listeners are removed before the indicator is bound again, so a rebound
                // row does not pile up listeners on its pager.
                bannerHolder.mViewPage.clearOnPageChangeListeners();
                ViewPagerHelper.bind(bannerHolder.mIndicator, bannerHolder.mViewPage);
                // The ad icon is shown only with a non-empty image url and is hidden otherwise, so
                // a recycled row does not keep an earlier ad.
                if (ads != null && !TextUtils.isEmpty(ads.getImg_url())) {
                    bannerHolder.home_first_single_activity_icon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().display(ads.getImg_url(), bannerHolder.home_first_single_activity_icon);
                    bannerHolder.home_first_single_activity_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ads != null) {
                                if (!TextUtils.isEmpty(ads.getLink_url())) {
                                    UrlRouter.open(context, ads.getLink_url());
                                }
                            }
                        }
                    });
                } else {
                    bannerHolder.home_first_single_activity_icon.setVisibility(View.GONE);
                }
            } else if (object instanceof HomeFirstPageActivityEntity) {
                // Activity entries are shown without bound content
            } else if (object instanceof GoodsBaseEntity) {
                final GoodsBaseEntity goods = (GoodsBaseEntity) object;
                HomeFirstPageListHolder listHolder = (HomeFirstPageListHolder) holder;
                // Passes the default image resource along with the product's url.
                ImageLoader.getInstance().load(goods.getImage_url(), listHolder.mOneColumnIcon, R.mipmap.ic_default_h);
                listHolder.mOneColumnText.setText(goods.getGoods_name());
                listHolder.mOneColumnPrice.setText(PriceFormatter.format(goods.getMin_group_price()));
                // A count of 0 or less hides the text; for example, sales of 12 show the text with
                // 12 between the fixed prefix and suffix.
                if (goods.getSales() > 0) {
                    listHolder.mOneColumnNum.setVisibility(View.VISIBLE);
                    listHolder.mOneColumnNum.setText("已拼" + goods.getSales() + "件");
                } else {
                    listHolder.mOneColumnNum.setVisibility(View.GONE);
                }
                listHolder.mLyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs the adapter to have been built with an Activity; any
                        // other Context type throws ClassCastException on tap.
                        GoodsNavigator.openGoodsDetail((Activity) context, goods.getGoods_id());
                        EventTracker.onEvent("homepage_Quantity");
                    }
                });
            } else if (object instanceof HomeActivityEntity.Items) {
                final HomeActivityEntity.Items activity = (HomeActivityEntity.Items) object;
                HomeFirstPageHorizontalHolder horizontalHolder = (HomeFirstPageHorizontalHolder) holder;
                // Each strip row keeps the child adapter made in its holder and only swaps in this
                // activity's goods and title.
                horizontalHolder.adapter.setGoods(activity.getGoods());
                horizontalHolder.home_horizontal_name.setText(activity.getTitle());
                horizontalHolder.home_horizontal_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity == null || !TextUtils.isEmpty(activity.getLink_url())) {
                            UrlRouter.open(context, activity.getLink_url());
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1: {
                View view = ViewInflater.inflate(R.layout.home_first_page_banner, parent);
                viewHolder = new HomeFirstPageBannerHolder(view);
            }
            break;
            case 3: {
                View view = ViewInflater.inflate(R.layout.home_first_page_activity, parent);
                viewHolder = new HomeFirstPageActivityHolder(view);
            }
            break;
            case 4: {
                View view = ViewInflater.inflate(R.layout.home_first_page_list, parent);
                viewHolder = new HomeFirstPageListHolder(view);
            }
            break;
            case 5: {
                View view = ViewInflater.inflate(R.layout.home_first_page_list, parent);
                viewHolder = new HomeFirstPageListHolder(view);
            }
            break;
            case 6: {
                View view = ViewInflater.inflate(R.layout.home_first_page_horizontal, parent);
                viewHolder = new HomeFirstPageHorizontalHolder(view);
            }
            break;
            // Empty-state row, chosen when the entry is a NoDataEntity.
            case 10000: {
                View view = ViewInflater.inflate(R.layout.no_data_list, parent);
                viewHolder = new NoDataHolder(view);
            }
            break;
        }
        return viewHolder;
    }

    /**
     * Activity tile holder; ButterKnife binds its image, but onBindViewHolder sets nothing on it.
     */
    class HomeFirstPageActivityHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_first_page_activity_icon)
        ImageView mActivityIcon;

        public HomeFirstPageActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holder. Creating it also stores its banner in the adapter's banner field and
     * builds the shortcut pager from shortcutViews as they are at that moment.
     */
    class HomeFirstPageBannerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_first_page_banner)
        Banner mBanner;
        @BindView(R.id.home_first_page_vp)
        ViewPager mViewPage;
        @BindView(R.id.magic_indicator)
        net.lucode.hackware.magicindicator.MagicIndicator mIndicator;
        @BindView(R.id.home_first_page_nav_layout)
        RelativeLayout home_first_page_nav_layout;
        @BindView(R.id.home_first_single_activity_icon)
        ImageView home_first_single_activity_icon;

        public HomeFirstPageBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            banner = mBanner;

            // The circle count equals the number of grid pages; the navigator is attached only in
            // the two-page case below.
            CircleNavigator navigator = new CircleNavigator(context);
            navigator.setCircleCount(shortcutViews.size());
            navigator.setNormalCircleColor(context.getResources().getColor(R.color.indicator_pre));
            navigator.setSelectedCircleColor(context.getResources().getColor(R.color.app_main_color));
            navigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int position) {
                    mViewPage.setCurrentItem(position);
                }
            });

            // Nav area height depends on how many shortcut pages and rows there are
            if (shortcutViews != null && shortcutViews.size() == 1) {
                // One page: four or fewer shortcuts get a 73dp tall nav area and more get 146dp,
                // so 6 shortcuts take 146dp. No indicator is attached.
                if (shortcutViews != null && shortcutViews.size() == 1 && shortcuts != null && shortcuts.size() <= 4) {
                    home_first_page_nav_layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context), DensityUtil.dp2px(context, 73.0F)));
                } else if (shortcutViews != null && shortcutViews.size() == 1 && shortcuts != null && shortcuts.size() > 4) {
                    home_first_page_nav_layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context), DensityUtil.dp2px(context, 146.0F)));
                }
                mViewPage.setAdapter(new PagerViewAdapter(shortcutViews));
            } else if (shortcutViews != null && shortcutViews.size() == 2) {
                home_first_page_nav_layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context), DensityUtil.dp2px(context, 170.0F)));
                mIndicator.setNavigator(navigator);
                ViewPagerHelper.bind(mIndicator, mViewPage);
                mViewPage.setAdapter(new PagerViewAdapter(shortcutViews));
            }

        }
    }

    /**
     * Product row holder; ButterKnife fills its fields before onBindViewHolder uses them.
     */
    class HomeFirstPageListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.one_column_icon)
        ImageView mOneColumnIcon;
        @BindView(R.id.home_first_page_list_item_layout)
        LinearLayout mLyout;
        @BindView(R.id.one_column_text)
        TextView mOneColumnText;
        @BindView(R.id.one_column_price)
        TextView mOneColumnPrice;
        @BindView(R.id.one_column_num)
        TextView mOneColumnNum;
        @BindView(R.id.spelling_list_btn)
        Button mSpellListBtn;

        public HomeFirstPageListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeFirstPageHorizontalHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_horizontal_recycerView)
        RecyclerView home_horizontal_recycerView;
        @BindView(R.id.home_horizontal_layout)
        RelativeLayout home_horizontal_layout;
        @BindView(R.id.home_horizontal_name)
        TextView home_horizontal_name;

        /**
         * Created once per holder and reused on every bind; only its goods are replaced.
         */
        HomeFirstPageHorizontalAdapter adapter;

        public HomeFirstPageHorizontalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Layout manager, spacing decoration and adapter are set once here, so rebinding a
            // recycled row does not add another decoration.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            home_horizontal_recycerView.setLayoutManager(manager);
            home_horizontal_recycerView.addItemDecoration(new SpaceItemDecoration(context));
            adapter = new HomeFirstPageHorizontalAdapter(context);
            home_horizontal_recycerView.setAdapter(adapter);
        }
    }

    /**
     * Empty-state holder; its row has no fields to bind.
     */
    class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
