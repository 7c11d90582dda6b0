/*
 * Binds two views of CommentArticleAdapter.HorizontalHolder with ButterKnife: the constructor
 * finds each view in the source view by id and stores it in the holder's field, and unbind() sets
 * those fields back to null, once only.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class CommentArticleAdapter$HorizontalHolder_ViewBinding implements Unbinder {
    private CommentArticleAdapter.HorizontalHolder target;

    @UiThread
    public CommentArticleAdapter$HorizontalHolder_ViewBinding(CommentArticleAdapter.HorizontalHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, and the quoted field name is used in that error message.
        target.goods_details_comment_article_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_layout, "field 'goods_details_comment_article_layout'", LinearLayout.class);
        target.goods_details_comment_article_icon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_icon, "field 'goods_details_comment_article_icon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommentArticleAdapter.HorizontalHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind() fail the null check above
        // instead of running again.
        this.target = null;

        target.goods_details_comment_article_layout = null;
        target.goods_details_comment_article_icon = null;

    }
}
