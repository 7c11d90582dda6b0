/*
 * Recognises the six ref_-prefixed parameter names used in report maps. TextUtils.equals compares
 * them case-sensitively and accepts null.
 */
package com.report;

import android.text.TextUtils;

public class RefKeys {
    public static final class RefKeyFilter {

        public static boolean isRefKey(String key) {
            return TextUtils.equals("ref_key_param", key)
                    || TextUtils.equals("ref_page_name", key)
                    || TextUtils.equals("ref_page_id", key)
                    || TextUtils.equals("ref_tdata", key)
                    || TextUtils.equals("ref_app_id", key)
                    || TextUtils.equals("ref_pos_id", key);
        }

    }
}
