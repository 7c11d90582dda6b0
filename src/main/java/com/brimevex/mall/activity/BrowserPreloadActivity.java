package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.preload.PreloadFragmentManager;

/**
 * Shows a web page that was loaded in advance: the page's fragment for the "url" extra is taken
 * from PreloadFragmentManager and shown full screen. When the page is not (or no longer) ready,
 * the url is opened in the normal BrowserActivity instead.
 */
public class BrowserPreloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(AppResources.IdRes2.fragment_layout);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            // The restored fragment is put back by the fragment manager.
            return;
        }
        String url = getIntent().getStringExtra("url");
        Fragment fragment = PreloadFragmentManager.getInstance().takePreloaded(url);
        if (fragment == null) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, BrowserActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.IdRes2.fragment_layout, fragment)
                .commit();
    }
}
