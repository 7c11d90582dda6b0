// Stand-in for the Pangle (TT) ad SDK: the privacy switches an app hands to the SDK.
package com.bykv.vk.openvk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }
}
