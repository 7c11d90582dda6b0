/*
 * Pages through article cards in a ViewPager; each card shows the author's avatar, nickname and
 * badge, a title, text and a few media thumbnails, and opens the article link on tap. Page views
 * are cached per position in a SparseArray and added to the container again on each
 * instantiateItem. getItemPosition returns POSITION_NONE, so the pager rebuilds every page after
 * notifyDataSetChanged. Each bind reports an exposure through the optional PageReporter and
 * ExposureReporter, and destroyItem removes the view and tells ExposureReporter it has left. Text
 * width, content line limits and thumbnail counts all depend on whether there is one article or
 * several.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.List;

public class GoodsArticleAdapter extends PagerAdapter {

    /**
     * setArticles copies the given items into this list, so later changes to the caller's list do
     * not reach it, and the caller still has to call notifyDataSetChanged.
     */
    private List<GoodsArticleResponse.GoodsArticleItem.GoodsArticle> articles = new ArrayList<>();

    private Context context;
    private PageReporter reportListener;

    /**
     * Views are kept per position and never removed here, so a page that scrolls back into range
     * reuses its earlier view and is bound again.
     */
    private SparseArray<View> views = new SparseArray<>();

    public GoodsArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = views.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.item_goods_article, container, false);
            views.put(position, view);
        }
        TextView tvContent = view.findViewById(AppResources.IdRes2.content);
        // With several articles the text is narrower: on a screen 1080 px wide where 50 dp is 150
        // px, the width is (1080 - 150) * 0.83 = 771 px; a single article subtracts 20 dp and uses
        // 85%.
        if (articles.size() > 1) {
            int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxDefault(50);
            tvContent.getLayoutParams().width = (int) (width * 0.83);

        } else {
            int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxDefault(20);
            tvContent.getLayoutParams().width = (int) (width * 0.85);

        }
        // The cached view is added to the container each time, and destroyItem takes it out again.
        container.addView(view);
        bindArticle(view, articles.get(position));

        return view;
    }

    private void bindArticle(View view, final GoodsArticleResponse.GoodsArticleItem.GoodsArticle article) {
        String uri = PageReportHelper.normalizeUri(article.getLink());
        // The link is normalized for the report, while a tap opens the raw link.
        ResImp resImp = new ResImp(article.posid, uri, null);
        if (reportListener != null) {
            reportListener.reportResImp(resImp);
        }

        ExposureReporter.bind(resImp, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card with an empty link does nothing on tap; otherwise the page and the posid
                // go along as referral data.
                if (!TextUtils.isEmpty(article.getLink())) {
                    Router2.forUrl(article.getLink())
                            .setPage(reportListener)
                            .withRefPageId(article.posid)
                            .openUri();
                }
            }
        });

        ImageView avatarImageView = view.findViewById(AppResources.IdRes2.avatar_image);
        TextView nickNameTextView = view.findViewById(AppResources.IdRes2.nickname_tv);
        ImageView memberBadgeImageView = view.findViewById(AppResources.IdRes2.member_badge);
        TextView titleTextView = view.findViewById(AppResources.IdRes2.content_title);
        TextView contentTextView = view.findViewById(AppResources.IdRes2.content);
        LinearLayout mediaLayout = view.findViewById(AppResources.IdRes2.media_layout);

        // Content starts at 2 lines and grows with missing parts: no title adds 1 and no media
        // adds 4, so an article with neither gets 7 lines ending in an ellipsis.
        int maxLines = 2;

        if (!TextUtils.isEmpty(article.getAvatar())) {
            avatarImageView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayDefault(article.getAvatar(), avatarImageView);
        } else {
            // INVISIBLE rather than GONE keeps the header row's spacing when the avatar, nickname
            // or badge is absent.
            avatarImageView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(article.getNick_name())) {
            nickNameTextView.setVisibility(View.VISIBLE);
            nickNameTextView.setText(article.getNick_name());
        } else {
            nickNameTextView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(article.getMember_badge())) {
            memberBadgeImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displaySafely(context, article.getMember_badge(), memberBadgeImageView);
        } else {
            memberBadgeImageView.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(article.getTitle())) {
            titleTextView.setVisibility(View.GONE);
            maxLines += 1;
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(article.getTitle());
        }

        if (!CollectionUtils.isEmpty(article.getMedias())) {
            mediaLayout.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first, because a cached view may still hold them from an
            // earlier bind.
            mediaLayout.removeAllViews();
            bindMedias(mediaLayout, article.getMedias());
        } else {
            maxLines += 4;
            mediaLayout.setVisibility(View.GONE);
        }

        contentTextView.setMaxLines(maxLines);
        contentTextView.setEllipsize(TextUtils.TruncateAt.END);

        if (!TextUtils.isEmpty(article.getContent())) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(article.getContent());
        } else {
            contentTextView.setVisibility(View.GONE);
        }
    }

    private void bindMedias(LinearLayout mediaLayout, List<GoodsArticleResponse.GoodsArticleItem.GoodsArticle.ArticleMedias> medias) {
        // A lone article shows up to 4 thumbnails and several articles up to 3 each; subList takes
        // the first ones as a view of the list.
        if (articles.size() == 1) {
            if (medias.size() >= 4) {
                medias = medias.subList(0, 4);
            }
            addMediaViews(mediaLayout, medias);
        } else if (articles.size() > 1) {
            if (medias.size() >= 3) {
                medias = medias.subList(0, 3);
            }
            addMediaViews(mediaLayout, medias);
        }
    }

    private void addMediaViews(LinearLayout layout, List<GoodsArticleResponse.GoodsArticleItem.GoodsArticle.ArticleMedias> medias) {
        for (GoodsArticleResponse.GoodsArticleItem.GoodsArticle.ArticleMedias media : medias) {
            ImageView mediaImageView = new ImageView(context);

            // Each thumbnail is 60 dp square, 10 dp from the next, aligned to the bottom of the
            // row and center-cropped.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPxDefault(60),
                    DisplayUtils.dpToPxDefault(60)
            );
            params.rightMargin = DisplayUtils.dpToPxDefault(10);
            params.gravity = Gravity.BOTTOM;

            mediaImageView.setLayoutParams(params);
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.getInstance().displaySafely(context, media.getUrl(), mediaImageView);

            layout.addView(mediaImageView);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);

        // The exposure helper is told the page has left, matching the bind done in bindArticle.
        ExposureReporter.onViewDetached(view, reportListener);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a comparison by identity
        // finds the page.
        return view == object;
    }

    public void setArticles(List<GoodsArticleResponse.GoodsArticleItem.GoodsArticle> articles) {
        this.articles.clear();
        this.articles.addAll(articles);
    }

    public void setReportListener(PageReporter reportListener) {
        this.reportListener = reportListener;
    }
}
