/*
 * Inflates one hot-word chip from the shared item layout and styles it by an integer style code,
 * in two looks. createView gives each known style its own icon, text color and background.
 * createViewNew changes only the icon. SearchItemViewFactory caches these views and picks
 * createViewNew when bg is 0 and createView otherwise; its history path calls createView uncached.
 */
package com.brimevex.mall.business.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;

public class SearchItemViewWrapper {

    /**
     * Inflated with a null root, so the layout's own layout_* attributes are dropped and the
     * caller must supply layout params when adding the view. Example: style 2 gives the promotion
     * icon, text 0xFF9D42FF and the promotion background.
     */
    public static View createView(Context cxt, int style, String word) {
        View view = LayoutInflater.from(cxt).inflate(AppResources.LayoutRes2.item_search_hot_word_layout, null);
        //  0 无样式 1 热门 2 促销 3 免费
        int txColor = 0xFF333333;
        // Starts at 0, but every switch branch, default included, assigns a drawable, so the
        // background set at the end is never 0.
        int bgRes = 0;
        int icon_res = 0;
        switch (style) {
            case 0:

                bgRes = AppResources.DrawableRes2.bg_search_normal;
                break;
            case 1:
                icon_res = AppResources.DrawableRes3.ic_search_hot;
                txColor = 0xFFFF3F8C;
                bgRes = AppResources.DrawableRes3.bg_search_hot;
                break;
            case 2:
                icon_res = AppResources.DrawableRes3.ic_search_promotion;
                txColor = 0xFF9D42FF;
                bgRes = AppResources.DrawableRes3.bg_search_promotion;
                break;
            case 3:
                icon_res = AppResources.DrawableRes3.ic_search_free;
                txColor = 0xFFFF3F3F;
                bgRes = AppResources.DrawableRes3.bg_search_free;
                break;
            // Any code outside 0 to 3, such as 7, renders like style 0: normal background, no icon
            // and the default gray text.
            default:
                bgRes = AppResources.DrawableRes2.bg_search_normal;
                break;
        }

        TextView txv = (TextView) view.findViewById(AppResources.IdRes2.hot_tv);
        ImageView ic = (ImageView) view.findViewById(AppResources.IdRes2.hot_icon);


        ic.setVisibility(icon_res == 0 ? View.GONE : View.VISIBLE);
        // With an id of 0 the ImageView gets no drawable; the icon is already GONE in that case.
        ic.setImageResource(icon_res);
        txv.setTextColor(txColor);
        txv.setText(word);
        view.setBackgroundResource(bgRes);
        return view;
    }

    /**
     * Inflates and binds like createView, but the style only picks the icon: 1, 2 and 3 each get
     * their own icon, while 0 and any other value show none. Every style keeps the gray text and
     * the normal background.
     */
    public static View createViewNew(Context cxt, int style, String word) {
        View view = LayoutInflater.from(cxt).inflate(AppResources.LayoutRes2.item_search_hot_word_layout, null);
        //  0 无样式 1 火 2 折 3 免
        int txColor = 0xFF333333;
        int bgRes = AppResources.DrawableRes2.bg_search_normal;
        int icon_res = 0;
        switch (style) {
            case 0:
                break;
            case 1:
                icon_res = AppResources.DrawableRes3.ic_fire;
                break;
            case 2:
                icon_res = AppResources.DrawableRes3.ic_sale;
                break;
            case 3:
                icon_res = AppResources.DrawableRes3.ic_free;
                break;
            default:
                bgRes = AppResources.DrawableRes2.bg_search_normal;
                break;
        }

        TextView txv = (TextView) view.findViewById(AppResources.IdRes2.hot_tv);
        ImageView ic = (ImageView) view.findViewById(AppResources.IdRes2.hot_icon);


        ic.setVisibility(icon_res == 0 ? View.GONE : View.VISIBLE);
        ic.setImageResource(icon_res);
        txv.setTextColor(txColor);
        txv.setText(word);
        view.setBackgroundResource(bgRes);
        return view;
    }
}
