package com.brimevex.mall.helper;

import android.content.Context;

import com.brimevex.mall.business.common.model.MarkModel;

import java.util.List;

/**
 * Goods titles led by mark images; see {@link MarkImageHelper}.
 */
public class MarkBitmapHelper {

    private static final MarkBitmapHelper INSTANCE = new MarkBitmapHelper();

    public static MarkBitmapHelper getInstance() {
        return INSTANCE;
    }

    private MarkBitmapHelper() {
    }

    /**
     * The title after as many marks as fit in maxWidth px.
     */
    public CharSequence buildMarkedTextWithLimit(Context context, String title, List<MarkModel> marks, int maxWidth) {
        return MarkImageHelper.getInstance().buildMarkText(context, title, marks, maxWidth);
    }
}
