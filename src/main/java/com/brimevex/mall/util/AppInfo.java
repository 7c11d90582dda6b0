package com.brimevex.mall.util;

import com.brimevex.mall.utils.AppVersionUtils;

/**
 * The app's version; see {@link AppVersionUtils}.
 */
public class AppInfo extends AppVersionUtils {
}
