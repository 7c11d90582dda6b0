/*
 * Binds a single shortcut item to a ShortcutTextView: its icon, its label, and a click that routes
 * to the item's link. A skin with an image URL takes over the icon and the label colour; otherwise
 * the plain item image is loaded. The page reporter and the posId given at construction travel
 * with the navigation.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.utils.ShortcutImageHelper;
import com.brimevex.mall.business.common.view.ShortcutTextView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;

public class ShortcutTextController extends BaseBinder<ShortcutTextView, ShortcutConfModel.Item> {
    /**
     * Passed to the router as the referring page id on click.
     */
    private String posId;

    public ShortcutTextController(String posId) {
        this.posId = posId;
    }

    @Override
    public void bind(ShortcutTextView view, ShortcutConfModel.Item model) {
        if (view == null || model == null) {
            return;
        }
        // The skin applies only when it has an image URL; a skin that carries only a text colour
        // is ignored.
        if (model.skin != null && !TextUtils.isEmpty(model.skin.imageUrl)) {
            ShortcutImageHelper.loadImageView(model.skin, view.getImageView());
            // A missing or unparsable text colour is caught and logged, and the label keeps its
            // current colour.
            try {
                view.getTextView().setTextColor(Color.parseColor(model.skin.textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader.getInstance().displayAvatarOrImage(model.image, view.getImageView());
        }
        // Each bind sets a new listener, replacing the previous item's; it reads model.link at
        // click time.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(model.link).withPageReporter(ShortcutTextController.this.page).withRefPageId(ShortcutTextController.this.posId).navigate(v.getContext());
            }
        });
        // INVISIBLE rather than GONE keeps the label's space, so icons stay aligned when some
        // items have no text.
        if (TextUtils.isEmpty(model.text)) {
            view.getTextView().setVisibility(View.INVISIBLE);
        } else {
            view.getTextView().setVisibility(View.VISIBLE);
            view.getTextView().setText(model.text);
        }
    }
}
