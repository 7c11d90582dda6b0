/*
 * Shows the fight_groups_list_dialog layout and calls the inherited setEnterSwichLayout. Binding
 * comes after setContentView so the layout's views exist when ButterKnife looks them up.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;

public class FightGroupsListDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.fight_groups_list_dialog);
        setEnterSwichLayout();
        ButterKnife.bind(this);
    }
}
