package com.brimevex.mall.app.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.brimevex.mall.app.R;
import com.obvelia.base.view.ScrollChangeView;

/**
 * The title bar included in the shop page. Its menu button is found by id (id_btn_menus); the
 * background, the content row and the rolling search hint are found by their tags
 * ("titleBarBackground", "titleBarContent", "searchSuggestView"). A part the layout lacks is the
 * bar's root, so callers always get a view.
 */
public class StoreTitleBarBinding {

    @NonNull
    public final View root;
    @NonNull
    public final View menuButton;
    @NonNull
    public final View titleBarBackground;
    @NonNull
    public final View titleBarContent;
    public final ScrollChangeView searchSuggestView;

    public StoreTitleBarBinding(@NonNull View root) {
        this.root = root;
        this.menuButton = orRoot(root.findViewById(R.id.id_btn_menus));
        this.titleBarBackground = orRoot(root.findViewWithTag("titleBarBackground"));
        this.titleBarContent = orRoot(root.findViewWithTag("titleBarContent"));
        View suggest = root.findViewWithTag("searchSuggestView");
        this.searchSuggestView = suggest instanceof ScrollChangeView ? (ScrollChangeView) suggest : null;
    }

    private View orRoot(View view) {
        return view != null ? view : root;
    }
}
