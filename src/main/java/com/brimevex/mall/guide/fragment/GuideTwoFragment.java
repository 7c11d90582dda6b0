/*
 * Second intro page, whose button opens the main page, fades across and finishes the hosting
 * activity so that back does not return to the intro. The view binding made in onCreateView is
 * released in onDestroyView.
 */
package com.brimevex.mall.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.utils.ActivityNavigator;

public class GuideTwoFragment extends Fragment {
    @BindView(R2.id.mBtn)
    TextView mBtn;

    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_guide_2, container, false);
        unbinder = ButterKnife.bind(this, root);

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                ActivityNavigator.openMainPage((Activity) getActivity(), null);
                // Set between opening the main page and finishing, so the fade pair applies to
                // this page switch.
                getActivity().overridePendingTransition(AppResources.AnimRes.fade_in,
                        AppResources.AnimRes.fade_out);
                getActivity().finish();
            }
        });
        return root;
    }


    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Drops the bound view references once the view is gone; mBtn must not be used after this
        // point.
        unbinder.unbind();
    }


}
