package com.solrato.base.util;

import com.solrato.base.utils.NotificationUtils;

/**
 * Notification settings helpers under their older name; see {@link NotificationUtils}.
 */
public class NetworkUtil extends NotificationUtils {
}
