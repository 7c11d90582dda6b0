package com.brimevex.mall.frgt.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment pager over a list of items: one fragment per item, made by {@link #createFragment}
 * and kept under the item's id ({@link #getItemId}), so after {@link #setData} a page whose id
 * is still there keeps its fragment and the others are rebuilt.
 */
public abstract class ADataFragmentStatePageAdapter<T> extends PagerAdapter {

    private static final String TAG_PREFIX = "adata-page:";

    private final FragmentManager fragmentManager;
    private final List<T> data = new ArrayList<>();
    private final Map<Long, Fragment> fragments = new HashMap<>();
    private FragmentTransaction curTransaction;
    private Fragment currentFragment;

    public ADataFragmentStatePageAdapter(FragmentManager fm, List<T> list) {
        this.fragmentManager = fm;
        if (list != null) {
            data.addAll(list);
        }
    }

    protected abstract Fragment createFragment(T item, int position);

    /**
     * The key a page's fragment is kept under; by default its position.
     */
    protected long getItemId(int position) {
        return position;
    }

    /**
     * The item at position, or null when out of range.
     */
    public T getData(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The fragment made for position, or null while that page has not been built.
     */
    @Nullable
    public Fragment getFragment(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return fragments.get(getItemId(position));
    }

    /**
     * The fragment of the page in front, or null before the pager has shown one.
     */
    @Nullable
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        long id = getItemId(position);
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + id);
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        if (fragment == null) {
            fragment = createFragment(data.get(position), position);
            curTransaction.add(container.getId(), fragment, TAG_PREFIX + id);
        } else if (fragment.isDetached()) {
            curTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            curTransaction.add(container.getId(), fragment, TAG_PREFIX + id);
        }
        fragments.put(id, fragment);
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        fragments.values().remove(fragment);
        if (fragment == currentFragment) {
            currentFragment = null;
        }
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * A kept fragment moves to the position of its id in the new data; one whose id is gone is
     * dropped.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        for (int i = 0; i < data.size(); i++) {
            if (fragments.get(getItemId(i)) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
