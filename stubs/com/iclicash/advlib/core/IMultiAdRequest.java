// Stand-in for the iclicash CPC ad SDK: sends an ad request.
package com.iclicash.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
