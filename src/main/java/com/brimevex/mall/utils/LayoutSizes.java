package com.brimevex.mall.utils;

import com.brimevex.mall.app.MainApp;

/**
 * <p>
 *     页面尺寸变量的统一管理与配置
 * </p>
 */

public class LayoutSizes {

    /**
     * 三栏式布局的Item宽度（扣除4个5dp间隔，单位：dp）
     * @return
     */
    public static int threeColumnWidth(){
        // At 1080px wide and density 3: 1080 − 4×15 = 1020px, divided by 3 gives 340px, about
        // 113dp. There is one 5dp gap on each side plus two between items.
        return DisplayUtils.pxToDp((DisplayUtils.getScreenWidth(MainApp.getContext())
                - 4 * DisplayUtils.dpToPxDefault(5.0F))/3);
    }

    /**
     * 屏幕宽度扣除左右各10dp边距后的宽度（单位：dp）
     *
     * @return
     */
    public static int fullWidthWithMargin() {
        // At 1080px and density 3: 1080 − 60 = 1020px, about 340dp.
        return DisplayUtils.pxToDp(
                DisplayUtils.getScreenWidth(MainApp.getContext())
                        - DisplayUtils.dpToPxDefault(10.0F) * 2);
    }

    /**
     * 两栏式布局的宽度变量（扣除24dp，单位：dp）
     * @return
     */
    public static int twoColumnWidth(){
        // At 1080px and density 3: (1080 − 72) / 2 = 504px, about 168dp.
        return DisplayUtils.pxToDp((DisplayUtils.getScreenWidth(MainApp.getContext())
                - DisplayUtils.dpToPxDefault(24.0F))/2);
    }

    /**
     * 两栏式宽度分割线
     *
     * @return
     */
    public static int halfWidthDivider(){
        // Halves the width left after a single 1dp divider between the two columns.
        return DisplayUtils.pxToDp((DisplayUtils.getScreenWidth(MainApp.getContext())
                - DisplayUtils.dpToPxDefault(1.0F))/2);
    }

    /**
     * 三栏式布局（单位：dp）
     *
     * @return
     */
    public static int thirdWidth(){
        // No spacing is deducted; each column is one third of the raw screen width.
        return DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(MainApp.getContext()) /3);
    }

    /**
     * 四栏式布局（单位：dp）
     * @return
     */
    public static int quarterWidth(){
        return DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(MainApp.getContext()) /4);
    }

    /**
     * 三栏布局，扣除30dp边距（单位：dp）
     * @return
     */
    public static int threeColumnWithMargin(){
        return DisplayUtils.pxToDp((DisplayUtils.getScreenWidth(MainApp.getContext())
                -DisplayUtils.dpToPxDefault(30.0F))/3);
    }

    /**
     * 四栏式布局，扣除32dp边距（单位：dp）
     *
     * @return
     */
    public static int fourColumnWidth(){
        return DisplayUtils.pxToDp((DisplayUtils.getScreenWidth(MainApp.getContext())
                - DisplayUtils.dpToPxDefault(32.0F))/4);
    }
    /**
     * 两栏式布局的宽度变量，扣除25dp边距（单位：dp）
     * @return
     */
    public static int twoColumnWithPadding() {
        // The formula is identical to twoColumnWithMarginB, so both always return the same value.
        return DisplayUtils.pxToDp(
                (DisplayUtils.getScreenWidth(MainApp.getContext())
                        - DisplayUtils.dpToPxDefault(25.0F))/2);
    }

    /**
     * 两栏宽度，扣除25dp边距（单位：dp）
     * @return
     */
    public static int twoColumnWithMarginB() {
        return DisplayUtils.pxToDp(
                (DisplayUtils.getScreenWidth(MainApp.getContext())
                        - DisplayUtils.dpToPxDefault(25.0F))/2);
    }

    /**
     * Width of the page content: the screen less a 10dp margin on each side (unit: dp). Full-width
     * images (banners, brick headers) are laid out against it.
     */
    public static int contentWidth() {
        return fullWidthWithMargin();
    }

    /**
     * Design width (dp) of the single and double entry images of horizontal bricks; only its
     * ratio to {@link ScaleHeight} matters.
     */
    public static class ScaleWidth {
        public static final int SINGLE_ENTRY = 340;
        public static final int DOUBLE_ENTRY = 168;
    }

    /**
     * Design height (dp) matching {@link ScaleWidth}.
     */
    public static class ScaleHeight {
        public static final int SINGLE_ENTRY = 100;
        public static final int DOUBLE_ENTRY = 82;
    }

    /**
     * 列表图片的宽度与高度尺寸变量
     */
    public static class ListImageSizes {
        /**
         * Each entry is a separate field even when values repeat, so changing one never changes
         * another.
         */
        public static int size1 = 165;

        public static int size2 = 133;

        public static int size3 = 133;

        public static int size4 = 90;

        public static int size5 = 133;

        public static int size6 = 96;

        public static int size7 = 80;

        public static int size8 = 96;

        public static int size9 = 100;

        public static int size10 = 200;

        public static int size11 = 100;

        public static int size12 = 100;

        public static int size13 = 100;

        public static int size14 = 100;

        public static int size15 = 100;

        public static int size16 = 100;

        public static int size17 = 80;

        public static int size18 = 164;

        public static int size19 = 80;

        public static int size20 = 82;

        /**
         * Design heights (dp) by layout; each pairs with the design width of the same name in
         * GridImageSizes, and the pair only sets the image's aspect ratio.
         */
        public static int defaultSize = 100;
        public static int imageHeight = 133;
        public static int imageHeightLarge = 80;
        public static int onePicHeight = 133;
        public static int twoPicHeight = 80;
        public static int BRICK_ITEM_HEIGHT = 100;
        /** Group B: one tall image beside two stacked ones of half its height. */
        public static int GROUP_B_FIRST_HEIGHT = 200;
        public static int GROUP_B_OTHER_HEIGHT = 100;
        /** Layout C: one tall image beside two stacked ones of half its height. */
        public static int layoutCMainSize = 164;
        public static int layoutCSideSize = 82;
        public static int AVG_2001_HEIGHT = 100;
        public static int AVG_2003_HEIGHT = 100;
        public static int AVG_2004_HEIGHT = 100;
        public static int AVG_2005_HEIGHT = 100;
        public static int AVG_2006_HEIGHT = 100;
        public static int AVG_2007_HEIGHT = 100;


    }

    /**
     * 大图款式的尺寸变量
     */
    public static class GridImageSizes {

        public static int size1 = 165;

        public static int size2 = 133;

        public static int size3 = 133;

        public static int size4 = 90;

        public static int size5 = 340;

        public static int size6 = 96;

        public static int size7 = 168;

        public static int size8 = 96;


        public static int size9 = 180;

        public static int size10 =180;

        public static int size11 = 120;

        public static int size12 =90;

        public static int size13 = 180;

        public static int size14 =120;

        public static int size15 = 120;

        public static int size16 = 340;

        public static int size17 =168;

        public static int size18 = 110;

        public static int size19 =82;

        public static int size20 = 168;

        public static int size21 =110;

        public static int size22 = 110;

        public static int size23 =82;

        public static int size24 = 168;

        public static int size25 =168;

        public static int size26 =82;

        /**
         * Design widths (dp) by layout, matching the column the image sits in: 340 full width,
         * 180 half, 168 two columns, 120 a third, 110 three columns with margins, 90 a quarter,
         * 82 four columns.
         */
        public static int imageHeight = 340;
        public static int imageHeightLarge = 168;
        public static int onePicWidth = 340;
        public static int twoPicWidth = 168;
        public static int GROUP_B_WIDTH = 180;
        public static int layoutCMainSize = 110;
        public static int layoutCSideSize = 168;
        public static int layout1001Size = 340;
        public static int layout1002Size = 168;
        public static int layout1004Size = 110;
        public static int layout1005Size = 82;
        public static int layout1006Size = 168;
        public static int layout1007Size = 110;
        public static int layout1008Size = 110;
        public static int layout1009Size = 82;
        public static int AVG_2001_WIDTH = 180;
        public static int AVG_2003_WIDTH = 120;
        public static int AVG_2004_WIDTH = 90;
        public static int AVG_2005_WIDTH = 180;
        public static int AVG_2006_WIDTH = 120;
        public static int AVG_2007_WIDTH = 120;

    }
}
