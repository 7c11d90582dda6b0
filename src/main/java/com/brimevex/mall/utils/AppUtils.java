/*
 * Reads a whole text file into a String, taking the bundled asset addrs.json instead when the
 * given path does not exist, and also wraps String.format and builds a view intent for an
 * app-store details page.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtils {

    public static String readJsonFile(Context context, String localFile) throws Exception{
        AppLogger.debug("getJsonStr_start "+System.currentTimeMillis());
        InputStream in = null ;
        // new File(null) throws, so localFile must not be null.
        if(!new File(localFile).exists()){//本地文件不存在的话 读取assets中的数据
            in = context.getAssets().open("addrs.json");
        }else {
            in = new FileInputStream(new File(localFile));
        }
        StringBuffer sb = new StringBuffer();
        // Decodes with the platform default charset, appending 1024-char chunks until read returns
        // -1.
        InputStreamReader reader = new InputStreamReader(in);
        char[] c = new char[1024];
        int length = 0;
        while ( (length = reader.read(c)) != -1){
            String str = new String(c, 0, length);
            sb.append(str);
        }
        reader.close();
        in.close();
        AppLogger.debug("getJsonStr_stop "+System.currentTimeMillis());
        return sb.toString();
    }

    public static String format (String format, Object... args){
        return String.format(format, args);
    }

    public static Intent buildMarketIntent(String pkg){
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent be started from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
