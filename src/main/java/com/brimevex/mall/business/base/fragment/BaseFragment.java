package com.brimevex.mall.business.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.business.search.activity.BaseSearchActivity;
import com.report.ReportFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Report page fragment with a fixed life: its arguments are read (onParseArgs), its layout is
 * inflated and bound (getLayoutResId, onInflated) and then its data loaded (loadingData). A new
 * intent reaching the host activity goes through the same reading and loading again.
 */
public abstract class BaseFragment extends ReportFragment {

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Reads the fragment's arguments; runs before the view exists.
     */
    protected void onParseArgs(@NonNull Bundle arg) {
    }

    /**
     * The layout was inflated and its views bound.
     */
    protected void onInflated(View rootView, Bundle savedInstanceState) {
    }

    /**
     * Loads the page's data; runs after onInflated and again for a new intent.
     */
    protected void loadingData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onParseArgs(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInflated(view, savedInstanceState);
        loadingData();
    }

    /**
     * The host activity got a new intent: its extras are read as new arguments and the data
     * loaded again.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            onParseArgs(intent.getExtras());
        }
        if (getView() != null) {
            loadingData();
        }
    }

    /**
     * Shows another page in place of this one: the search host swaps its page container.
     * Fragments that hold their own pages override this.
     */
    public void replaceFragment(Fragment fragment) {
        if (getActivity() instanceof BaseSearchActivity) {
            ((BaseSearchActivity) getActivity()).replaceFragment(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
