// Stand-in for the iclicash CPC ad SDK: an ad request and the listeners it reports to.
package com.iclicash.advlib.core;

import android.os.Bundle;

public class AdRequestParam {

    private final String adslotID;
    private final ADLoadListener adLoadListener;
    private final ADRewardVideoListener adRewardVideoListener;

    private AdRequestParam(Builder builder) {
        this.adslotID = builder.adslotID;
        this.adLoadListener = builder.adLoadListener;
        this.adRewardVideoListener = builder.adRewardVideoListener;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public ADRewardVideoListener getAdRewardVideoListener() {
        return adRewardVideoListener;
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ado);

        void onAdFailed(String message);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle extraBundle);

        void onAdClick(Bundle extraBundle);

        void onAdClose(Bundle extraBundle);

        void onVideoComplete(Bundle extraBundle);

        void onVideoError(Bundle extra);

        void onReward(Bundle extraBundle);

        void onSkippedVideo(Bundle extraBundle);
    }

    public static class Builder {
        private String adslotID;
        private ADLoadListener adLoadListener;
        private ADRewardVideoListener adRewardVideoListener;

        public Builder adslotID(String adslotID) {
            this.adslotID = adslotID;
            return this;
        }

        public Builder gdtAppID(String gdtAppID) {
            return this;
        }

        public Builder adType(int adType) {
            return this;
        }

        public Builder bannerSize(int width, int height) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.adLoadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            this.adRewardVideoListener = listener;
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }
}
