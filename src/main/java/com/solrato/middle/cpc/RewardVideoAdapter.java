/*
 * Gives every reward-video listener method a default that only logs its bundle, so subclasses
 * override just the events they need and call super to keep the log. Each default calls toString
 * on the bundle, so a null bundle throws a NullPointerException.
 */
package com.solrato.middle.cpc;

import android.os.Bundle;
import android.util.Log;

import com.iclicash.advlib.core.AdRequestParam;

public abstract class RewardVideoAdapter implements AdRequestParam.ADRewardVideoListener {
    @Override
    public void onAdShow(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Show [" + extraBundle.toString() + "]");
    }

    @Override
    public void onAdClick(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Click [" + extraBundle.toString() + "]");
    }

    @Override
    public void onAdClose(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Close [" + extraBundle.toString() + "]");
    }

    @Override
    public void onVideoComplete(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Complete [" + extraBundle.toString() + "]");
    }

    @Override
    public void onVideoError(Bundle extra) {
        Log.d("CpcManager", "ad video on Ad Error [" + extra.toString() + "]");
    }

    @Override
    public void onReward(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Reward [" + extraBundle.toString() + "]");
    }

    @Override
    public void onSkippedVideo(Bundle extraBundle) {
        Log.d("CpcManager", "ad video on Ad Skipped [" + extraBundle.toString() + "]");
    }
}
