/*
 * Pager adapter that turns each store tab entity into a fragment chosen by the tab's type, handing
 * it the shared delegate and page-view container. The category page url given to classify
 * fragments is built in updateUrl, which also replaces the tab list; until updateUrl or setTabs
 * runs, pageUrl is null. Item ids are derived from tab content rather than from position.
 */
package com.brimevex.mall.store;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.brimevex.mall.frgt.BaseFrgt;
import com.brimevex.mall.frgt.adapter.ADataFragmentStatePageAdapter;
import com.brimevex.mall.frgt.switcher.ConsumerDelegate;
import com.brimevex.mall.frgt.switcher.ConsumerDelegateAware;
import com.brimevex.mall.router.UriUtils;
import com.brimevex.mall.store.param.StoreTabEntity;
import com.brimevex.mall.utils.LogUtils;
import com.report.IpvPage;
import com.report.PvContainer;

import java.util.List;
import java.util.Objects;

public class StoreStaticFragmentViewAdapter extends ADataFragmentStatePageAdapter<StoreTabEntity> {
    private final long mallId;
    private final ConsumerDelegate consumerDelegate;
    /**
     * Set only by updateUrl and read when a classify fragment is created.
     */
    private String pageUrl;
    private final PvContainer pvContainer;

    public StoreStaticFragmentViewAdapter(FragmentManager fm, long mallId,
                                          List<StoreTabEntity> list,
                                          ConsumerDelegate consumerDelegate,
                                          PvContainer pvContainer) {
        super(fm, list);
        this.mallId = mallId;
        this.consumerDelegate = consumerDelegate;
        this.pvContainer = pvContainer;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁已创建的 Fragment
    }

    @Override
    protected Fragment createFragment(StoreTabEntity item, int position) {
        BaseFrgt fragment;
        // Type 1 gives the recommend fragment, type 0 the list fragment, and every other type,
        // e.g. 2 or -1, the classify fragment with the current pageUrl.
        if (item.getType() == 1) {
            fragment = StoreRecommendFragment.newInstance(mallId);
        } else if (item.getType() == 0) {
            fragment = StoreListFragment.newInstance(item.getType(), mallId);
        } else {
            fragment = StoreClassifyFragment.newInstance(pageUrl, mallId);
        }
        // Only the fragment at position 0 receives the delegate; fragments at other positions
        // never get it here.
        if (position == 0 && fragment instanceof ConsumerDelegateAware) {
            if (consumerDelegate != null) {
                ((ConsumerDelegateAware) fragment).setConsumerDelegate(consumerDelegate);
            }
        }
        // Any fragment that implements IpvPage is bound to the shared container, whatever its
        // position.
        if (fragment instanceof IpvPage && pvContainer != null) {
            ((IpvPage) fragment).bindPVContainer(pvContainer);
        }

        LogUtils.log("STORE_DETAIL", "create fragment [" + position + "," + fragment + "," + (fragment instanceof ConsumerDelegateAware) + "]");
        return fragment;
    }

    @Override
    protected long getItemId(int position) {
        StoreTabEntity item = getData(position);
        // Hashing id, type and title keeps a tab's id when it moves and gives it a new id when any
        // of these change; a missing item at position 3 falls back to id 3.
        return item != null ? Objects.hash(item.getId(), item.getType(), item.getTitle()) : position;
    }

    public void updateUrl(String url, List<StoreTabEntity> tabEntities, IpvPage ipvPage) {
        Uri uri = null;
        try {
            // Uri.parse throws on a null url, leaving uri null so pageUrl becomes the raw url; if
            // only appendPageInfo fails, for example with a null ipvPage, uri keeps the parsed
            // value without page info.
            uri = Uri.parse(url);
            uri = UriUtils.appendPageInfo(uri, ipvPage.getPageInfo(), null);
        } catch (Exception e) {
        }
        if (uri == null) {
            pageUrl = url;
        } else {
            pageUrl = uri.toString();
        }
        // pageUrl is assigned before the new tabs are set.
        setData(tabEntities);
    }

    /** Same as {@link #updateUrl}: the category page url and the tabs to show. */
    public void setTabs(String url, List<StoreTabEntity> tabEntities, IpvPage ipvPage) {
        updateUrl(url, tabEntities, ipvPage);
    }

    public String getTabTitle(int position) {
        StoreTabEntity entity = getData(position);
        // Returns an empty string when there is no entity at that position.
        return entity == null ? "" : entity.getTitle();
    }
}
