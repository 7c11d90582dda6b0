package com.brimevex.mall.store;

import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.frgt.v3.V3IndexFragment;
import com.report.PageReporter;

import java.lang.ref.WeakReference;

/**
 * Template list adapter of the V3 home page: the home page's brick and goods controllers, reporting
 * for the fragment that shows it.
 */
public class AV3TemplateViewAdapter extends HomePageAdapter {

    private WeakReference<V3IndexFragment> fragmentRef;

    public void setFragment(V3IndexFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        if (fragment instanceof PageReporter) {
            setPage((PageReporter) fragment);
        }
    }

    public V3IndexFragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }
}
