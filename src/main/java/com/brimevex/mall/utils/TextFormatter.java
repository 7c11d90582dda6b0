package com.brimevex.mall.utils;

import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brimevex.mall.app.MainApp;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

    static DecimalFormat decimalFormat = new DecimalFormat("#######0.##");

    public static String formatPriceWithSymbol(double cents) {
        return "¥ " + formatPriceNumber(cents);
    }

    public static String formatPriceTight(double cents) {
        return "¥" + formatPriceNumber(cents);
    }

    public static String formatPriceNumber(double cents) {
        double price = cents / 100;
        String priceS = String.valueOf(price);

        if (cents < 100) {
            return priceS;
        }
        int decimalIndex = priceS.indexOf(".");
        if (decimalIndex > 0) {
            String decimalString = priceS.substring(decimalIndex + 1);
            if ("0".equals(decimalString)) {
                return "" + priceS.substring(0, decimalIndex);
            } else if (decimalString.length() == 1) {
                return priceS;
            } else {
                return priceS;
            }
        } else {
            return priceS;
        }
    }

    public static String formatPriceDecimal(double cents) {
        return decimalFormat.format(cents / 100);
    }

    public static String getStringRes(int resId) {
        if (MainApp.getContext() == null) {
            return null;
        }
        return MainApp.getContext().getString(resId);
    }

    public static String getFormattedStringRes(int resId, Object... formatArgs) {
        if (MainApp.getContext() == null) {
            return null;
        }
        return MainApp.getContext().getString(resId, formatArgs);
    }

    /**
     * 手机号中间四位换为*
     *
     * @param str
     */
    public static String maskPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if (str.length() != 11) {
                return str;
            } else {
                return str.substring(0, 3) + "****" + str.substring(str.length() - 4, str.length());
            }
        }
    }

    /**
     * 人数处理(高于9999时以万为单位)
     * @param num
     * @return
     */
    public static String formatCount(long num) {
        return formatCount(num, "");
    }

    public static String formatCount(long num, String backup) {
        if (TextUtils.isEmpty(backup)) {
            return num >= 10000 ? new DecimalFormat(".##").format(num / 10000d) + "万" : "" + num;
        } else {
            return backup;
        }
    }

    /**
     * 人数处理(高于9999返回1.8万+ 这种格式)
     * @param num
     * @return
     */
    public static String formatCountPlus(long num, String backup) {
        if (TextUtils.isEmpty(backup)) {
            return num >= 10000 ? new DecimalFormat(".#").format(num / 10000d) + "万+" : "" + num;
        } else {
            return backup;
        }
    }

    public static boolean containsEmoji(String source) {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emoticonsMatcher = emoji.matcher(source);
        return emoticonsMatcher.find();
    }

    /**
     * 返回两个€之间的中间部分字符串
     *
     * @param str1
     * @return
     */
    public static String extractEuroDelimited(String str1) {
        if (TextUtils.isEmpty(str1)) {
            return "";
        }
        final String euro = "€";
        String s = str1;
        int index = s.indexOf(euro);
        if (index < 0) {
            return "";
        }
        index += 1;
        int idx = s.indexOf(euro, index);
        return idx < 0 ? "" : s.substring(index, idx);
    }

    public static void setPriceText(TextView tv, int textSz, double cents) {
        setSpannedText(
                tv,
                textSz,
                0,
                "¥",
                formatPriceNumber(cents),
                "",
                1
        );
    }

    public static void setSpannedText(TextView tv, int textSz, int textColor, String text0, String text1, String text2, int type) {
        tv.setText(buildSpannedText(textSz, textColor, text0, text1, text2, type));
    }

    public static SpannableString buildSpannedText(int textSz, int textColor, String text0, String text1, String text2, int type) {
        String strOne = "" + text0;
        String strTwo = "" + text1;
        String strThree = "" + text2;
        int start = 0;
        int end = strOne.length() + strTwo.length() + strThree.length();
        StringBuffer sb = new StringBuffer();
        sb.append(strOne);
        sb.append(strTwo);
        sb.append(strThree);
        int lengthOne = strOne.length();
        int lengthTwo = strTwo.length();
        int lengthThree = strThree.length();
        switch (type) {
            case 1://first
                start = 0;
                end = lengthOne;
                break;
            case 2://second
                start = end - lengthTwo - lengthThree;
                end = end - lengthThree;
                break;
            case 3://third
                start = end - lengthThree;
                break;
            default:
                end = 0;
                break;
        }
        SpannableString styledText = new SpannableString(sb);
        if (textSz > 0) {
            styledText.setSpan(new AbsoluteSizeSpan(textSz, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != 0) {
            styledText.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    public static SpannableString buildPriceSpan(int textSz, double cents) {
        return buildSpannedText(
                textSz,
                0,
                "¥",
                formatPriceNumber(cents),
                "",
                1
        );
    }

    public static SpannableString buildPriceSpan(int textSz, double cents, String priceSymbol) {
        return buildSpannedText(
                textSz,
                0,
                TextUtils.isEmpty(priceSymbol)?"¥":priceSymbol,
                formatPriceNumber(cents),
                "",
                1
        );
    }

    public static String normalizeText(String before) {
        if (TextUtils.isEmpty(before)) {
            return before;
        }
        String norm = before.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        Pattern pattern = Pattern.compile("[『』]");
        return pattern.matcher(norm).replaceAll("").trim();
    }

    /**
     * 校验当前时间是否在给定的时间段之内
     *
     * @param onTime
     * @param offTime
     * @return
     */
    public static boolean isInTimeRange(String onTime, String offTime) {
        if (TextUtils.isEmpty(onTime) || TextUtils.isEmpty(offTime)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long current, start, end;
        try {
            String currentTime = TimeUtils.formatHourMinute(TimeUtils.getServerTime());
            Date currentDate = sdf.parse(currentTime);
            current = currentDate.getTime();
            Date startDate = sdf.parse(onTime);
            start = startDate.getTime();
            Date endDate = sdf.parse(offTime);
            end = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // the range wraps past midnight
        if (end < start) {
            return current < end || current >= start;
        }
        return current >= start && current < end;
    }

    public static Uri parseUri(String str) {
        try {
            return Uri.parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String firstNonEmpty(String... strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return null;
    }

    public static String stackCharsVertically(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        char[] chars = origin.toCharArray();
        int len = chars.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(chars[i]);
            if (i < len - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    public static String nullToEmpty(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return origin;
    }

    public static SpannableStringBuilder parseColorTagsDefault(String originText) {
        return parseColorTags(originText, 0xff999999);
    }

    public static SpannableStringBuilder parseColorTags(String originText, int desiredColor) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        char[] textCharArray = originText.toCharArray();
        StringBuilder inner = new StringBuilder();
        boolean search = false;
        for (int i = 0; i < textCharArray.length; i++) {
            char nextChar = textCharArray[i];
            if (nextChar == '\002') { //STX
                search = true;
            } else if (nextChar == '\003') { //ETX
                SpannableStringBuilder colored = new SpannableStringBuilder();
                String textBeforeReplace = inner.toString();
                colored.append(textBeforeReplace);
                colored.setSpan(new ForegroundColorSpan(desiredColor), 0, textBeforeReplace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(colored);
                inner = new StringBuilder();
                search = false;
            } else if (nextChar == '\uFFFC') {//OBJECT REPLACEMENT CHARACTER
            } else {
                if (search) {
                    inner.append(nextChar);
                } else {
                    text.append(nextChar);
                }
            }
        }
        return text;
    }

    public static SpannableString applyHighlightSpan(final String origin, int color) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        char[] chars = origin.toCharArray();
        int start = -1, end = chars.length;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (start == -1) {
                if (c == '\u0002') {
                    start = i;
                }
            } else if (end == chars.length) {
                if (c == '\u0002') {
                    end = i;
                    break;
                }
            }
        }
        SpannableString builder = new SpannableString(origin);
        if (start != -1) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void stripLeadingZero(Editable input) {
        String origin = input.toString();
        if (TextUtils.isEmpty(origin)){
            return;
        }
        if (input.toString().length() > 1 && origin.startsWith("0")) {
            input.replace(0, 1, "");
        }
    }

    public static double centsToYuan(double cents) {
       return cents / 100;
    }

    /**
     * Counts from 10000 up in 万 (e.g. 12345 gives "1.23万"); a non-empty backup text wins.
     */
    public static String formatCountWan(long num, String backup) {
        return formatCount(num, backup);
    }

    public static String formatText(String text) {
        return normalizeText(text);
    }
}
