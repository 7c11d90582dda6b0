package com.brinotia.im.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message times (milliseconds) for the chat list. The app registers its converter; until
 * then a plain "yyyy-MM-dd HH:mm" form is used.
 */
public abstract class TimeConverter {

    private static TimeConverter converter;

    public static void regiserTimeConverter(TimeConverter timeConverter) {
        converter = timeConverter;
    }

    public static TimeConverter getTimeConverter() {
        if (converter == null) {
            converter = new TimeConverter() {
                @Override
                public String convert(long timeMillis) {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
                }
            };
        }
        return converter;
    }

    public abstract String convert(long timeMillis);
}
