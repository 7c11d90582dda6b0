/*
 * Binds the type 2 row, a section title: a non-empty title is shown together with its spacer and
 * content area, while a null or empty one collapses both; the bottom spacer is made visible either
 * way.
 */
package com.brimevex.mall.business.findsimilar.itemdelegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.business.common.itementity.TitleEntity;
import com.report.PageReporter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TitleDelegate extends BaseSimilarDelegate<TitleEntity>{

    PageReporter page;

    @Override
    public int getItemViewType() {
        return 2;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    @Override
    public TitleDelegate setPage(PageReporter page) {
        this.page = page;
        return this;
    }

    @Override
    public void bind(ViewHolder holder, TitleEntity items, int position) {
        // A null entity is treated the same as an empty title.
        String title = "";
        if (items != null){
            title = items.title;
        }

        final View itemView = holder.itemView;
        // findViewById returns null when the layout lacks an id, so each view is checked before
        // use.
        View title_space = itemView.findViewById(R.id.title_space);
        View contentLayout = itemView.findViewById(R.id.contentLayout);
        View title_space_bottom = itemView.findViewById(R.id.title_space_bottom);
        if (title_space_bottom != null) {
            title_space_bottom.setVisibility(View.VISIBLE);
        }
        TextView titleTv = itemView.findViewById(R.id.title);
        // Example: a null or empty title hides title_space and contentLayout; any other text shows
        // both.
        boolean hasTitle = !TextUtils.isEmpty(title);
        if (title_space != null) {
            title_space.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }
}
