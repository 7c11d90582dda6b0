/*
 * Formats and compares timestamps for display. Most formatters take Unix seconds and multiply by
 * 1000. formatWithPattern, formatFriendlyTime, isDiffAtLeast, daysBetween and isOverOneDay work in
 * milliseconds instead. Formatting uses the device's default time zone. Some methods build
 * relative Chinese labels, such as tomorrow or minutes ago, by comparing calendar fields of the
 * timestamp with the current time.
 */
package com.brimevex.mall.utils;

import com.brimevex.mall.model.CommonModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    public static long getServerTime() {
        return CommonModel.getInstance().currentSvrTime();
    }

    /**
     * 按每秒数获取日期
     * @param time 每精确到秒
     */
    public static String formatDate(long time) {
        // Converts seconds to milliseconds, e.g. 1,500,000,000 becomes 1,500,000,000,000, then
        // prints it as yyyy-MM-dd in the default time zone.
        Date date = new Date(Long.valueOf(time) * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化日期 2017.01.01
     */
    public static String formatDateDot(long time) {
        Date date = new Date(Long.valueOf(time) * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(date);
    }

    public static String formatMonthDay(long timeSeconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(timeSeconds * 1000));
    }

    /**
     * 按每毫秒数获取日期
     * @param time 每精确到毫秒
     */
    public static String formatWithPattern(long time, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 格式化日期 02
     */
    public static String formatDayOfMonth(long time) {
        Date date = new Date(Long.valueOf(time) * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化时间 10:01
     */
    public static String formatHourMinute(long time) {
        Date date = new Date(Long.valueOf(time) * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String formatSmartTime(long timeSeconds) {
        // The input is in seconds.
        long time = timeSeconds * 1000;
        String start;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        start = format.format(new Date(time));
        Calendar current = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE,1);
        Calendar post = Calendar.getInstance();
        post.setTime(new Date(time));
        // A time on the same calendar day prints only HH:mm. The next day gets the 明日 prefix, and
        // any other date this year gives dd日HH:mm. A time in another year gets the full yyyy/MM/dd
        // HH:mm.
        if (current.get(Calendar.YEAR)==post.get(Calendar.YEAR)){
            if (current.get(Calendar.MONTH)==post.get(Calendar.MONTH)&&current.get(Calendar.DAY_OF_MONTH)==post.get(Calendar.DAY_OF_MONTH)){
                return start;
            } else if (tomorrow.get(Calendar.MONTH)==post.get(Calendar.MONTH)&&tomorrow.get(Calendar.DAY_OF_MONTH)==post.get(Calendar.DAY_OF_MONTH)){
                return "明日"+start;
            } else {
                format = new SimpleDateFormat("dd日HH:mm", Locale.getDefault());
                return  format.format(new Date(time));
            }
        } else {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()) ;
            return format.format(new Date(time));
        }
    }
    /**
     * 计算两个时间戳之差（单位天）
     */
    public static int daysBetween(long from, long to) {
        // Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1.
        // The divisor 86,400,000 fits in an int.
        return (int) ((to - from) / (1000 * 60 * 60 * 24));
    }

    /**
     * 计算两个时间戳之差是否大于差值
     *
     * @param disDay  相隔天数
     * @param disHour 相隔小时
     */
    public static boolean isDiffAtLeast(long from, long to, int disDay, int disHour) {
        // Both calendars use the default time zone, so day boundaries fall at local midnight.
        Calendar fromCal = new GregorianCalendar();
        fromCal.setTimeInMillis(from);
        Calendar toCal = new GregorianCalendar();
        toCal.setTimeInMillis(to);
        // The day gap is the absolute difference in calendar days. The hour gap adds that gap times
        // 24 to the later hour. Example: day 10 at 22:00 to day 11 at 01:00 gives day 1 and hour
        // |1 + 24 - 22| = 3. Both thresholds must be met.
        int day = (int) Math.abs(localDayNumber(toCal) - localDayNumber(fromCal));
        int hour = Math.abs((toCal.get(Calendar.HOUR_OF_DAY) + day * 24) - fromCal.get(Calendar.HOUR_OF_DAY));
        return day >= disDay && hour >= disHour;
    }

    /**
     * 返回时间友好格式
     */
    public static String formatFriendlyTime(long time) {
        Calendar sendDate = Calendar.getInstance();
        sendDate.setTimeInMillis(time);
        Calendar currentCalendar = Calendar.getInstance();
        long currentTime = currentCalendar.getTimeInMillis();
        // Distance from now in either direction; isAfter picks the future or past wording.
        long countDown = Math.abs(time - currentTime);
        boolean isAfter = currentTime < time;
        boolean isSameYear = sendDate.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
        boolean isSameMonth = (sendDate.get(Calendar.MONTH) + 1) == (currentCalendar.get(Calendar.MONTH) + 1);
        boolean isSameDay = sendDate.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);

        int sendYear = sendDate.get(Calendar.YEAR);

        int saveDay = sendDate.get(Calendar.DAY_OF_MONTH);
        int currentSaveDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int sendMonth = sendDate.get(Calendar.MONTH) + 1;
        int endHour = sendDate.get(Calendar.HOUR_OF_DAY);
        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin = sendDate.get(Calendar.MINUTE);
        int currentMin = currentCalendar.get(Calendar.MINUTE);
        int endSec = sendDate.get(Calendar.SECOND);
        int currentSec = currentCalendar.get(Calendar.SECOND);

        StringBuilder builder = new StringBuilder();
        // Bands: up to 10 minutes gives 马上 or 刚刚, up to 20 minutes gives the 10-minute label, and
        // up to 40 minutes gives the half-hour label. For example, 25 minutes ago gives 半小时前.
        if (countDown <= 10 * 60 * 1000) {
            builder.append(isAfter ? "马上" : "刚刚");
        } else if (countDown <= 20 * 60 * 1000) {
            builder.append(isAfter ? "10分钟后" : "10分钟前");
        } else if (countDown <= 40 * 60 * 1000) {
            builder.append(isAfter ? "半小时后" : "半小时前");

        } else {
            // Beyond 40 minutes, a time on the same day shows HH:mm, e.g. 09:05.
            if (isSameYear && isSameMonth && isSameDay) {
                builder.append(padTwoDigits(endHour))
                        .append(":").append(padTwoDigits(endMin));
            } else if (isSameYear && isSameMonth) {
                // Within the same month, a day offset of 1 gives 明天 or 昨天 and an offset of 2 gives
                // 后天 or 前天, chosen by isAfter. Larger offsets show MM/dd.
                int dayOffset = saveDay - currentSaveDay;
                if (Math.abs(dayOffset) == 1) {
                    builder.append(isAfter ? "明天" : "昨天");
                } else if (Math.abs(dayOffset) == 2) {
                    builder.append(isAfter ? "后天" : "前天");
                } else {
                    builder.append(padTwoDigits(sendMonth)).append("/")
                            .append(padTwoDigits(saveDay));
                }

            } else if (isSameYear) {
                builder.append(padTwoDigits(sendMonth)).append("/")
                        .append(padTwoDigits(saveDay));
            } else {
                // Other years show a two-digit year from 2000 on, so 2019-03-05 gives 19/03/05.
                // Earlier years are printed in full.
                if (sendYear >= 2000) {
                    builder.append(padTwoDigits(sendYear-2000));
                } else {
                    builder.append(sendYear);
                }
                builder.append("/")
                        .append(padTwoDigits(sendMonth)).append("/")
                        .append(padTwoDigits(saveDay));
            }
        }
        return builder.toString();
    }

    private static long localDayNumber(Calendar cal) {
        long dayMillis = 24L * 60 * 60 * 1000;
        // Shifts UTC milliseconds to local wall-clock time using the calendar's zone and
        // daylight-saving offsets.
        long local = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        long day = local / dayMillis;
        // Floor division: local = -1 ms maps to day -1, not 0, so day numbers stay contiguous
        // before the epoch.
        return (local < 0 && local % dayMillis != 0) ? day - 1 : day;
    }

    private static String padTwoDigits(int digit) {
        // Pads only 0 to 9, e.g. 5 becomes "05"; 19 and negative values are returned unchanged.
        if (digit >= 0 && digit < 10) {
            return new StringBuilder().append("0").append(digit).toString();
        } else {
            return new StringBuilder().append(digit).append("").toString();
        }
    }

    public static long toMillis(long unixTime) {
        return unixTime * 1000;
    }

    public static boolean isOverOneDay(long time){
        // The argument is in milliseconds; exactly 86,400,000 is not over one day.
        return time > 24 * 60 * 60 * 1000;
    }
}
