// Stand-in for the iclicash CPC ad SDK: no ad server is reachable, so every request reports "no ad".
package com.iclicash.advlib.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ICliFactory {

    private static ICliFactory instance;

    private ICliFactory() {
    }

    public static synchronized ICliFactory obtainInstance(Context context, Bundle factoryParam) {
        if (instance == null) {
            instance = new ICliFactory();
        }
        return instance;
    }

    /**
     * The request answers on the main thread, as the SDK does, with onAdFailed.
     */
    public IMultiAdRequest createNativeMultiAdRequest() {
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(final AdRequestParam param) {
                if (param == null || param.getAdLoadListener() == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        param.getAdLoadListener().onAdFailed("no ad: ad SDK not available");
                    }
                });
            }
        };
    }
}
