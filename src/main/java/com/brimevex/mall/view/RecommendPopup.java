package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.entity.RecommandGroupEntity;
import com.brimevex.mall.utils.ImageLoader;

/**
 * A small bubble in the top-left corner of a page telling that someone (avatar, name and
 * province) just joined a group order; it fades in, stays for the given time and fades out.
 */
public class RecommendPopup {

    private static final long FADE_MS = 300L;

    private final Context context;

    public RecommendPopup(Context context) {
        this.context = context;
    }

    /**
     * Shows the bubble for entity inside parent for durationMs milliseconds, then removes it.
     */
    public void show(RecommandGroupEntity entity, final RelativeLayout parent, int durationMs) {
        if (entity == null || parent == null || context == null) {
            return;
        }
        final View bubble = build(entity);
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.leftMargin = Math.round(10 * density);
        lp.topMargin = Math.round(60 * density);
        bubble.setAlpha(0f);
        parent.addView(bubble, lp);
        bubble.animate().alpha(1f).setDuration(FADE_MS).start();
        bubble.postDelayed(new Runnable() {
            @Override
            public void run() {
                bubble.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(bubble);
                    }
                }).start();
            }
        }, Math.max(0, durationMs));
    }

    private View build(RecommandGroupEntity entity) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(4 * density);
        bubble.setPadding(pad, pad, pad * 3, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(20 * density);
        bubble.setBackground(bg);

        ImageView avatar = new ImageView(context);
        int size = Math.round(24 * density);
        bubble.addView(avatar, new LinearLayout.LayoutParams(size, size));
        ImageLoader.getInstance().displayAvatar(entity.getAttender_avatar(), avatar);

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setSingleLine(true);
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(entity.getAttender_name()) ? "有人" : entity.getAttender_name());
        if (!TextUtils.isEmpty(entity.getAttender_province())) {
            sb.append("（").append(entity.getAttender_province()).append("）");
        }
        sb.append("刚刚参与了拼单");
        text.setText(sb);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tlp.leftMargin = pad * 2;
        bubble.addView(text, tlp);
        return bubble;
    }
}
