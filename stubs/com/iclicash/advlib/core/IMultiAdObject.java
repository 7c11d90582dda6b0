// Stand-in for the iclicash CPC ad SDK: a loaded ad. The stand-in never loads one.
package com.iclicash.advlib.core;

import android.app.Activity;

public interface IMultiAdObject {
    void showRewardVideo(Activity activity);

    ICliBundle convert2ICliBundle();
}
