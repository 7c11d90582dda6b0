/*
 * Adds a header view to the list painting. apply() first does the parent's work, then takes the
 * colour of the first run at position 0 with a non-empty skin colour and paints the header with
 * it. The header is cleared when no such run exists or its colour fails to parse. bindHeader may
 * come before or after apply, because both end in updateHeader with the latest stored colour. The
 * other two bind methods only forward to the parent's attach methods.
 */
package com.brimevex.mall.view.skin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.store.ui.HeaderBackgroundView;

import java.util.List;

/**
 * The list skins of {@link ListSkinHelper} for a page whose header picture sits behind the top of
 * the list: the header takes the colour of a skin that starts the list.
 */
public class SkinHelper extends ListSkinHelper {

    private HeaderBackgroundView header;
    private Integer headerColor;

    public void bindAdapter(HomePageAdapter adapter) {
        attachAdapter(adapter);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void bindHeader(HeaderBackgroundView header) {
        this.header = header;
        updateHeader();
    }

    @Override
    public void apply(List<SkinRange> ranges) {
        super.apply(ranges);
        // The colour is reset first, so an apply without a matching run clears the previous one.
        headerColor = null;
        if (ranges != null) {
            for (SkinRange range : ranges) {
                if (range.start == 0 && range.skin != null && !TextUtils.isEmpty(range.skin.color)) {
                    try {
                        headerColor = Color.parseColor(range.skin.color);
                    } catch (IllegalArgumentException e) {
                        headerColor = null;
                    }
                    // The search stops at the first matching run, even when its colour failed to
                    // parse.
                    break;
                }
            }
        }
        updateHeader();
    }

    private void updateHeader() {
        if (header == null) {
            return;
        }
        // A null colour removes the header background instead of keeping the old one.
        header.setBackground(headerColor == null ? null : new ColorDrawable(headerColor));
    }
}
