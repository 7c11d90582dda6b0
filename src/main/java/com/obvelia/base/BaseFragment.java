/*
 * Base page fragment that inflates the layout id a subclass sets, can bind ButterKnife views to
 * it, runs initView once the view exists, and keeps the host activity in a field while attached.
 */
package com.obvelia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.report.ReportFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Report page fragment that inflates its own layout. Subclasses set the layout
 * (setContentLayoutId) and butterKnifeBind in onCreate, then set up views in initView, which runs
 * from onViewCreated.
 */
public class BaseFragment extends ReportFragment {

    /**
     * Read in onCreateView, so it must be set before the view is created, e.g. in onCreate.
     */
    protected boolean butterKnifeBind = false;

    /** The host activity while this fragment is attached; null before onAttach and after onDetach. */
    protected Activity activity;

    @LayoutRes
    private int contentLayoutId;
    private Unbinder unbinder;

    public void setContentLayoutId(@LayoutRes int layoutId) {
        this.contentLayoutId = layoutId;
    }

    public int getContentLayoutId() {
        return contentLayoutId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no layout id set (0), the parent's onCreateView supplies the view and no
        // ButterKnife binding is made.
        if (contentLayoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(contentLayoutId, container, false);
        if (butterKnifeBind) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no binding was made (butterKnifeBind false or layout id 0); clearing it means
        // a later onDestroyView does not unbind the same views again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
