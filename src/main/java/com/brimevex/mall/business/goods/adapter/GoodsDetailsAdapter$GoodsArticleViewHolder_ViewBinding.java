/*
 * Sets the article holder's title and card pager from the row view and empties both on unbind. The
 * article row's fields are null until this constructor has run.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.ArticleViewpager;

/**
 * Binds the views of GoodsDetailsAdapter.GoodsArticleViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$GoodsArticleViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.GoodsArticleViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$GoodsArticleViewHolder_ViewBinding(GoodsDetailsAdapter.GoodsArticleViewHolder target, View source) {
    this.target = target;

    target.article_title = Utils.findRequiredViewAsType(source, AppResources.IdRes2.article_title, "field 'article_title'", TextView.class);
    // The view under this id must really be an ArticleViewpager; any other view type makes the
    // lookup throw.
    target.article_cards = Utils.findRequiredViewAsType(source, AppResources.IdRes2.article_cards, "field 'article_cards'", ArticleViewpager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.GoodsArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields means a repeated unbind stops at the null check
    // above.
    this.target = null;

    target.article_title = null;
    target.article_cards = null;
  }
}
