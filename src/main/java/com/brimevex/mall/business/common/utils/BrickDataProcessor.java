/*
 * Flattens server brick responses into one flat list of ItemModel rows for a list display.
 * processBrick handles one brick, and the two handleBrick overloads walk whole lists. Composite
 * bricks (type 3, layout 4, 5 or 6) become a title row followed by entry, coupon and goods rows,
 * and type 1 layout 13 bricks are split into several bricks by buildBrandWallData. Other bricks
 * are added as they are. The Brick-list overload also expands gradient-price and flash-sale
 * bricks, closes every brick with a BrickEndTag, and, when the target starts empty, records
 * SkinRange index spans that it hands to a SkinCallback.
 */
package com.brimevex.mall.business.common.utils;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.RandomUtils;
import com.brimevex.mall.business.common.itementity.CouponEntity;
import com.brimevex.mall.business.common.itementity.FlashSaleTitleEntity;
import com.brimevex.mall.business.common.itementity.GradientPriceTitleEntity;
import com.brimevex.mall.business.common.itementity.ShortcutOnePicEntity;
import com.brimevex.mall.business.common.itementity.ShortcutTwoPicEntity;
import com.brimevex.mall.business.common.itementity.TitleEntity;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.GradientPriceConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.skin.SkinCallback;
import com.brimevex.mall.view.skin.SkinRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BrickDataProcessor {

    /**
     * Appends the rows for a single brick to items. A BrickEndTag always comes last, even when
     * buildBrandWallData adds nothing.
     */
    public static void processBrick(List<ItemModel> items, BrickResponse.Brick brick) {
        // The composite branch is taken only if targetModel really is a BrickConfModel; a type 3
        // brick without one falls through and is added whole.
        if (brick.brick_type == 3 && (brick.layout == 4 || brick.layout == 5 || brick.layout == 6)
                && brick.targetModel instanceof BrickConfModel) { // 组合砖块的处理
            BrickConfModel confModel = ((BrickConfModel) brick.targetModel);
            // The title row is always added for a composite brick, even when its entry, coupon and
            // item lists are all empty.
            TitleEntity titleEntity = new TitleEntity();
            titleEntity.link = confModel.link;
            titleEntity.title = confModel.title;
            titleEntity.title_background = confModel.title_background;
            titleEntity.sub_titles = confModel.sub_titles;
            titleEntity.posid = brick.posid;
            items.add(titleEntity);
            if (!CollectionUtils.isEmpty(confModel.entry)) {
                // Layout 5 gives one row per entry, layout 6 gives a single row holding every
                // entry, and layout 4 adds no entry rows.
                if (brick.layout == 5) {
                    for (BrickConfModel.Entry entry : confModel.entry) {
                        EntryModel entity = new EntryModel();
                        entity.image = entry.image;
                        entity.link = entry.link;
                        ShortcutOnePicEntity picEntity = new ShortcutOnePicEntity();
                        picEntity.posid = brick.posid;
                        picEntity.entry = entity;
                        items.add(picEntity);
                    }
                } else if (brick.layout == 6) {
                    AppLogger.debug("brick.layout == 6", "brick:" + ((BrickConfModel) brick.targetModel).title);
                    ArrayList<EntryModel> drawerEntities = new ArrayList<>();
                    for (BrickConfModel.Entry entry : confModel.entry) {
                        EntryModel entity = new EntryModel();
                        entity.image = entry.image;
                        entity.link = entry.link;
                        drawerEntities.add(entity);
                    }
                    ShortcutTwoPicEntity shortcutTwoPicEntity = new ShortcutTwoPicEntity();
                    shortcutTwoPicEntity.posid = brick.posid;
                    shortcutTwoPicEntity.items = drawerEntities;
                    items.add(shortcutTwoPicEntity);
                }
            }
            // All coupons go into one row, not one row per coupon.
            if (!CollectionUtils.isEmpty(confModel.coupons)) {
                CouponEntity couponEntity = new CouponEntity();
                couponEntity.coupons = confModel.coupons;
                couponEntity.posid = brick.posid;
                items.add(couponEntity);
            }
            if (!CollectionUtils.isEmpty(confModel.items)) {
                for (BrickConfModel.Item goods : confModel.items) {
                    // The goods objects from the response are stamped with the brick's posid in
                    // place and added themselves, so the response model is changed too.
                    goods.posid = brick.posid;
                    items.add(goods);
                }
            }
        } else if (brick.brick_type == 1 && brick.layout == 13) {
            buildBrandWallData(items, brick);
        } else {
            items.add(brick);
        }
        items.add(new BrickResponse.BrickEndTag(brick));
    }

    /**
     * Adds one new brick to items for each part returned by ClickUtils.partition(items, 3). Each
     * new brick copies conf, layout, posid and type from the source brick, and the source brick
     * itself is not added.
     */
    private static void buildBrandWallData(List<ItemModel> items, BrickResponse.Brick brick) {
        BrickResponse.Brick targetBrick;
        // targetModel must be a ShortcutConfModel or null; any other type makes this cast throw.
        ShortcutConfModel confModel = (ShortcutConfModel) brick.targetModel;
        // With no model or no items, nothing is added for this brick.
        if (confModel == null || CollectionUtils.isEmpty(confModel.items)) {
            return;
        }

        List partition = ClickUtils.partition(confModel.items, 3);
        for (int i = 0; i < partition.size(); i++) {
            targetBrick = new BrickResponse.Brick();
            // Each new brick gets its own ShortcutConfModel, so setting its items does not touch
            // the source model.
            targetBrick.targetModel = new ShortcutConfModel();
            targetBrick.conf = brick.conf;
            targetBrick.layout = brick.layout;
            targetBrick.posid = brick.posid;
            targetBrick.brick_type = brick.brick_type;
            // Each new brick receives the result of duplicate() rather than the source brick's
            // skin reference.
            if (brick.getHomeSkin() != null) {
                targetBrick.setHomeSkin(brick.getHomeSkin().duplicate());
            } else {
                targetBrick.setHomeSkin(null);
            }
            ((ShortcutConfModel) targetBrick.targetModel).items = ((ArrayList) partition.get(i));
            items.add(targetBrick);
        }
    }

    /**
     * Copies rawItems into target in order and only expands brand-wall bricks. Unlike the other
     * overload, it adds no BrickEndTag rows and computes no skins. The same target list is
     * returned, unchanged when rawItems is empty.
     */
    public static List<ItemModel> handleBrick(List<ItemModel> target, List<ItemModel> rawItems) {
        if (CollectionUtils.isEmpty(rawItems)) {
            return target;
        }
        int size = rawItems.size();
        for (int i = 0; i < size; i++) {
            ItemModel itemModel = rawItems.get(i);
            BrickResponse.Brick brick = null;
            if (itemModel instanceof BrickResponse.Brick) {
                brick = (BrickResponse.Brick) itemModel;
            }
            if (brick != null && brick.brick_type == 1 && brick.layout == 13) {
                buildBrandWallData(target, brick);
            } else {
                target.add(itemModel);
            }
        }
        return target;
    }

    public static List<ItemModel> handleBrick(List<ItemModel> target, List<BrickResponse.Brick> rawItems, SkinCallback callback) {
        if (CollectionUtils.isEmpty(rawItems)) {
            return target;
        }
        // Holds target indices where an open skin section began; an end brick pops the innermost
        // one, so nested sections close in reverse order.
        Stack<Integer> stack;
        stack = new Stack<>();
        List<SkinRange> skinRangeCache = new ArrayList<>();
        // Skin ranges are worked out only on a first page, that is when target starts empty,
        // because the indices are positions in target.
        final boolean handleSkin = CollectionUtils.isEmpty(target);
        int size = rawItems.size();
        for (int i = 0; i < size; i++) {
            BrickResponse.Brick brick = rawItems.get(i);
            if (brick == null) {
                continue;
            }
            // For a start brick there are three cases: a tile opens a range with end -1, a brick
            // that also ends gives a range from the current index to itself, and any other start
            // brick only pushes its start index.
            if (handleSkin && brick.isStart()) {
                int currentSize = target.size();
                SkinRange skinRange = null;
                if (brick.isTile()) {
                    skinRange = new SkinRange(currentSize, -1);
                } else if (brick.isEnd()) {
                    skinRange = new SkinRange(currentSize, currentSize);
                } else {
                    stack.push(currentSize);
                }
                if (skinRange != null) {
                    // A start brick that records a range here must carry a home skin, or this call
                    // throws.
                    skinRange.skin = brick.getHomeSkin().duplicate();
                    skinRangeCache.add(skinRange);
                }
            }
            if (brick.brick_type == 3 && (brick.layout == 4 || brick.layout == 5 || brick.layout == 6)
                    && brick.targetModel instanceof BrickConfModel) { // 组合砖块的处理
                BrickConfModel confModel = ((BrickConfModel) brick.targetModel);
                TitleEntity titleEntity = new TitleEntity();
                titleEntity.link = confModel.link;
                titleEntity.title = confModel.title;
                titleEntity.title_background = confModel.title_background;
                titleEntity.sub_titles = confModel.sub_titles;
                titleEntity.posid = brick.posid;
                target.add(titleEntity);
                if (!CollectionUtils.isEmpty(confModel.entry)) {
                    if (brick.layout == 5) {
                        for (BrickConfModel.Entry entry : confModel.entry) {
                            EntryModel entity = new EntryModel();
                            entity.image = entry.image;
                            entity.link = entry.link;
                            ShortcutOnePicEntity picEntity = new ShortcutOnePicEntity();
                            picEntity.posid = brick.posid;
                            picEntity.entry = entity;
                            target.add(picEntity);
                        }
                    } else if (brick.layout == 6) {
                        ArrayList<EntryModel> drawerEntities = new ArrayList<>();
                        for (BrickConfModel.Entry entry : confModel.entry) {
                            EntryModel entity = new EntryModel();
                            entity.image = entry.image;
                            entity.link = entry.link;
                            drawerEntities.add(entity);
                        }
                        ShortcutTwoPicEntity shortcutTwoPicEntity = new ShortcutTwoPicEntity();
                        shortcutTwoPicEntity.posid = brick.posid;
                        shortcutTwoPicEntity.items = drawerEntities;
                        target.add(shortcutTwoPicEntity);
                    }
                }
                if (!CollectionUtils.isEmpty(confModel.coupons)) {
                    CouponEntity couponEntity = new CouponEntity();
                    couponEntity.coupons = confModel.coupons;
                    couponEntity.posid = brick.posid;
                    target.add(couponEntity);
                }
                if (!CollectionUtils.isEmpty(confModel.items)) {
                    for (BrickConfModel.Item goods : confModel.items) {
                        goods.posid = brick.posid;
                        target.add(goods);
                    }
                }
            } else if (brick.brick_type == 7 && brick.targetModel instanceof GradientPriceConfModel) {
                GradientPriceConfModel confModel = ((GradientPriceConfModel) brick.targetModel);
                GradientPriceTitleEntity titleEntity = new GradientPriceTitleEntity();
                titleEntity.start = confModel.start;
                titleEntity.deadline = confModel.deadline;
                titleEntity.title = confModel.title;
                titleEntity.title_background = confModel.title_background;
                titleEntity.entry = confModel.entry;
                titleEntity.posid = brick.posid;
                // Because of the random part, processing the same brick again gives a different
                // id.
                titleEntity.id = brick.posid + "_" + RandomUtils.randomString();
                target.add(titleEntity);
                if (!CollectionUtils.isEmpty(confModel.items)) {
                    for (GradientPriceGoodsEntity goods : confModel.items) {
                        goods.id = titleEntity.id;
                        goods.posid = brick.posid;
                        target.add(goods);
                    }
                }
                // A link_to_all row, if present, follows the goods.
                if (confModel.link_to_all != null) {
                    target.add(confModel.link_to_all);
                }
            } else if (brick.brick_type == 4 && brick.layout == 2 && brick.targetModel instanceof FlashSaleConfModel) {
                FlashSaleConfModel confModel = ((FlashSaleConfModel) brick.targetModel);
                FlashSaleTitleEntity titleEntity = new FlashSaleTitleEntity();
                titleEntity.start = confModel.start;
                titleEntity.deadline = confModel.deadline;
                titleEntity.title = confModel.title;
                titleEntity.link = confModel.link;
                titleEntity.title_background = confModel.title_background;
                titleEntity.entry = confModel.entry;
                titleEntity.posid = brick.posid;
                titleEntity.id = brick.posid + "_" + RandomUtils.randomString();
                if (!CollectionUtils.isEmpty(confModel.series)) {
                    // The title row gets new Series objects holding only start, deadline and
                    // link_to_all, not the series' goods.
                    ArrayList<FlashSaleConfModel.Series> seriesList = new ArrayList<>();
                    for (FlashSaleConfModel.Series series : confModel.series) {
                        FlashSaleConfModel.Series s = new FlashSaleConfModel.Series();
                        s.start = series.start;
                        s.deadline = series.deadline;
                        s.link_to_all = series.link_to_all;
                        seriesList.add(s);
                    }
                    titleEntity.series = seriesList;
                }
                // The config model keeps the same id as its title row.
                confModel.id = titleEntity.id;
                target.add(titleEntity);
                if (!CollectionUtils.isEmpty(confModel.items)) {
                    for (FlashSaleGoodsEntity goods : confModel.items) {
                        goods.id = titleEntity.id;
                        // Main goods posids get the suffix ".1", or "" when the brick has no
                        // posid; for example posid "A3" gives "A3.1".
                        goods.posid = brick.posid == null ? "" : brick.posid + ".1";
                        target.add(goods);
                    }
                }

                // Series are numbered from 2, because seriesIndex is raised before its first use:
                // with posid "A3", the first series is "A3.2" and the second "A3.3". Series goods
                // are only tagged, never added to target. A null series, or one with null items,
                // is skipped along with its link_to_all.
                if (confModel.series != null) {
                    int seriesIndex = 1;
                    for (FlashSaleConfModel.Series series : confModel.series) {
                        seriesIndex++;
                        String posID = brick.posid == null ? "" : brick.posid + "." + seriesIndex;
                        if (series != null && series.items != null) {
                            if (series.link_to_all != null) {
                                series.link_to_all.posid = posID;
                            }
                            for (FlashSaleGoodsEntity item : series.items) {
                                if (item != null) {
                                    item.posid = posID;
                                }
                            }
                        }
                    }
                }

                if (confModel.link_to_all != null) {
                    // The main link_to_all shares the ".1" suffix with the main goods and is
                    // appended after them.
                    confModel.link_to_all.posid = brick.posid == null ? "" : brick.posid + ".1";
                    target.add(confModel.link_to_all);
                }
            } else if (brick.brick_type == 1 && brick.layout == 13) {
                buildBrandWallData(target, brick);
            } else {
                target.add(brick);
            }
            // Every brick handled by this loop is closed with an end tag, whichever branch ran.
            target.add(new BrickResponse.BrickEndTag(brick));


            // An end brick closes the innermost open start. endIndex is the index of the end tag
            // just added, so the range includes it. For example, a start at index 0 whose section
            // fills rows 0 to 5 gives SkinRange(0, 5). With an empty stack, no range is made.
            if (handleSkin && brick.isEnd() && stack.size() > 0) {
                int startIndex = stack.pop();
                int endIndex = target.size() - 1;
                SkinRange skinRange = new SkinRange(startIndex, endIndex);
                skinRange.skin = brick.getHomeSkin().duplicate();
                skinRangeCache.add(skinRange);
            }
        }
        // The callback receives the ranges in the order they were recorded, and only on the
        // first-page path.
        if (handleSkin && callback != null) {
            callback.apply(skinRangeCache);
        }
        return target;
    }

}
