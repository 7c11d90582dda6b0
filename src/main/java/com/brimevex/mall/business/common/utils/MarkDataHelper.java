/*
 * Builds lists of MarkModel badges from reward text, coupon text and an item's tag strings, and
 * converts marks into ImgMark configs for display. Each builder sets a numeric style: 2001 and
 * 2000 for standalone reward and coupon marks, and 1, 2 and 3 for an item's reward, coupon and tag
 * marks. Reward marks come before coupon marks, which come before tag marks.
 */
package com.brimevex.mall.business.common.utils;

import android.text.TextUtils;

import com.solrato.base.util.CollectionUtil;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.MarkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 出现奖励角标、券的辅助类
 */

public class MarkDataHelper {

    /**
     * The marks as image tags, in order; null without marks.
     */
    public static List<ImgMark> getImgConfigs(List<MarkModel> marks) {
        // Returns null rather than an empty list. Null entries are skipped, so [a, null] yields
        // one config.
        if (marks == null || marks.isEmpty()) {
            return null;
        }
        List<ImgMark> configs = new ArrayList<>(marks.size());
        for (MarkModel mark : marks) {
            if (mark != null) {
                configs.add(mark.convert2ImgConfig());
            }
        }
        return configs;
    }

    public static MarkModel getMarkByReward(String text) {
        MarkModel markModel = new MarkModel();
        markModel.text = text;
        // The standalone reward style is 2001, distinct from the coupon builder's 2000.
        markModel.style = 2001;
        return markModel;
    }

    public static MarkModel getMarkByCoupon(String text) {
        MarkModel markModel = new MarkModel();
        markModel.text = text;
        markModel.style = 2000;
        return markModel;
    }

    /**
     * 根据奖励以及券值添加Mark
     *
     * @param reward 奖励文案
     * @param coupon 券文案
     * @return marks 对应的Mark集合
     */
    public static List<MarkModel> getMarkByRewardOrCoupon(String reward, String coupon) {
        // TextUtils.isEmpty treats null and "" alike. For example, reward "" and coupon "5 off"
        // give one coupon mark, and both empty give an empty list, never null.
        List<MarkModel> markModels = new ArrayList<>();
        if (!TextUtils.isEmpty(reward)) {
            markModels.add(getMarkByReward(reward));
        }
        if (!TextUtils.isEmpty(coupon)) {
            markModels.add(getMarkByCoupon(coupon));
        }
        return markModels;
    }

    public static List<MarkModel> getMarkList(BrickConfModel.Item data) {
        // Tags are left out by default.
        return getMarkList(data, false);
    }

    public static List<MarkModel> getMarkListFor3(BrickConfModel.Item item) {
        List<MarkModel> markModels = new ArrayList<>();
        // A null item gives an empty mutable list, unlike getImgConfigs, which returns null.
        if (item == null) {
            return markModels;
        }

        // Reward and tags exclude each other here: a non-empty reward_mark drops all tags, and
        // coupon_mark is never read.
        if (!TextUtils.isEmpty(item.reward_mark)) {
            MarkModel m = new MarkModel();
            m.style = 1;
            m.text = item.reward_mark;
            markModels.add(m);
        } else {
            //处理item中tags的内容
            if (!CollectionUtil.isEmpty(item.tags)) {
                for (String s : item.tags) {
                    MarkModel m = new MarkModel();
                    m.style = 3;
                    m.text = s;
                    markModels.add(m);
                }
            }
        }
        return markModels;

    }

    public static List<MarkModel> getMarkList(BrickConfModel.Item data, boolean useTags) {
        List<MarkModel> markModels = new ArrayList<>();
        // A null item gives an empty list, not null.
        if (data == null) {
            return markModels;
        }

        if (!TextUtils.isEmpty(data.reward_mark)) {
            MarkModel model = new MarkModel();
            model.style = 1;
            model.text = data.reward_mark;
            markModels.add(model);
        }
        if (!TextUtils.isEmpty(data.coupon_mark)) {
            MarkModel model = new MarkModel();
            model.style = 2;
            model.text = data.coupon_mark;
            markModels.add(model);
        }
        //处理item中tags的内容
        if (!CollectionUtil.isEmpty(data.tags) && useTags) {
            for (String s : data.tags) {
                MarkModel m = new MarkModel();
                m.style = 3;
                m.text = s;
                markModels.add(m);
            }
        }
        return markModels;

    }
}
