package com.solrato.base.util;

import com.solrato.base.utils.NotificationUtils;

/**
 * The older name of {@link NotificationUtils}.
 */
public class NotificationUtil extends NotificationUtils {
}
