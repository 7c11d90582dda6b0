/*
 * Fragment base that reads @UI for its layout and ButterKnife binding, forwards every lifecycle
 * step to delegates registered by id, and turns visibility changes into onVisible/onInvisible.
 * lazyLoad runs once per instance, on whichever comes first: the first onVisible, or an onResume
 * while the page is visible and not hidden. needLazyLoad(false) before that point stops it.
 */
package com.obvelia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.obvelia.base.annonation.UI;
import com.obvelia.base.delegate.FragmentDelegate;

/**
 * BaseFragment configured by {@link UI} and extended by delegates added by id before
 * super.onCreate. onVisible/onInvisible follow what the user sees; lazyLoad runs the first time
 * the page is shown unless needLazyLoad(false) was called.
 */
public class DelegateFragment extends BaseFragment {

    /**
     * Set from the context in onAttach and cleared in onDetach; it hides BaseFragment's field of
     * the same name, which is filled from getActivity.
     */
    protected Activity activity;

    private final SparseArray<FragmentDelegate> delegates = new SparseArray<>();
    private boolean needLazyLoad = true;
    /**
     * Only ever set to true, so lazyLoad runs at most once per instance, even if the view is
     * destroyed and recreated.
     */
    private boolean lazyLoaded = false;

    public void addDelegate(int id, FragmentDelegate delegate) {
        if (delegate == null) {
            return;
        }
        delegate.attachFragment(this);
        delegates.put(id, delegate);
    }

    public FragmentDelegate getDelegate(int id) {
        return delegates.get(id);
    }

    public void needLazyLoad(boolean need) {
        this.needLazyLoad = need;
    }

    protected void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Only delegates added before onAttach receive it; one added in onCreate misses this call.
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout id and binding flag are stored before super.onCreate and before onCreateView
        // reads them; statusBarColor is not used by a fragment.
        UI ui = getClass().getAnnotation(UI.class);
        if (ui != null) {
            if (ui.value() != 0) {
                setContentLayoutId(ui.value());
            }
            butterKnifeBind = ui.butterKnifeBind();
        }
        super.onCreate(savedInstanceState);
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onVisible();
        }
        // The flag is set before lazyLoad runs, so a visibility change raised from inside lazyLoad
        // cannot start it a second time.
        if (needLazyLoad && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    public void onInvisible() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onInvisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onResume();
        }
        // A page placed straight in its activity gets no pager hint: it is shown once it resumes.
        if (needLazyLoad && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            // Shares the flag with onVisible, so whichever path comes first runs lazyLoad and the
            // other skips it.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onDetach();
        }
        // After clearing, the delegates get no further calls; a fragment attached again needs
        // addDelegate again.
        delegates.clear();
        activity = null;
    }
}
