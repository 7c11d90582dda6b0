/*
 * Declares sharing of text, images, media and mini programs to an int target.
 */
package com.brimevex.mall.business.share;

import android.app.Activity;

public interface IShareContentType {
    void shareText(int tartget, Activity activity);

    void shareImage(int target);

    void shareMedia(int target);

    void shareMiniProgram(int target);
}
