package com.brinotia.im.util;

import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.im.BrinotiaIMModel;
import com.brimevex.mall.entity.dbEntity.ItemsBean;
import com.provider.IIMProvider;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Avatars for chat rows: mine from the app's user profile, a shop's from its IM profile (fetched
 * once, then loaded when it arrives if the row still shows that shop).
 */
public class HeaderImageLoader implements IMImageLoader.IHeaderImageLoader {

    /**
     * The uid each avatar view currently shows, so a late answer is not drawn into a reused row.
     */
    private final Map<ImageView, String> shownUid = new WeakHashMap<>();

    @Override
    public void loadSellerHeader(final ImageView imageView, String csId, final String uid) {
        String avatar = BrinotiaIMModel.getInstance().getAvatar(uid);
        shownUid.put(imageView, uid);
        BrinotiaIMImageLoader.loadRoundImage(avatar, imageView);
        if (avatar != null || uid == null) {
            return;
        }
        BrinotiaIMModel.getInstance().getIMInfoById(uid, new BrinotiaIMModel.ISellerMInfoCallback() {
            @Override
            public void onReady(Map<String, ItemsBean> result) {
                String fetched = BrinotiaIMModel.getInstance().getAvatar(uid);
                if (fetched != null && uid.equals(shownUid.get(imageView))) {
                    BrinotiaIMImageLoader.loadRoundImage(fetched, imageView);
                }
            }
        }, null);
    }

    @Override
    public void loadMyHeader(ImageView imageView) {
        String avatar = null;
        IIMProvider provider = ARouter.getInstance().navigation(IIMProvider.class);
        if (provider != null) {
            JSONObject info = provider.getUserInfo();
            if (info != null) {
                avatar = info.optString("header", null);
            }
        }
        BrinotiaIMImageLoader.loadRoundImage(avatar, imageView);
    }
}
