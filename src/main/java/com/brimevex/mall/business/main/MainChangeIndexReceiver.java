/*
 * Turns a broadcast into a MainActivity index change: the numeric "what" code is mapped to an
 * index and forwarded, with the entity's referring page name and id, to otherChangeIndex. The
 * activity is held weakly, so broadcasts after it is collected are dropped.
 */
package com.brimevex.mall.business.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.entity.webview.GotoNativeEntity;

import java.lang.ref.WeakReference;

public class MainChangeIndexReceiver extends BroadcastReceiver {

    private WeakReference<MainActivity> weakReference;

    public MainChangeIndexReceiver(MainActivity instance) {
        weakReference = new WeakReference<>(instance);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity mainActivity = weakReference.get();
        if (mainActivity == null) return;

        GotoNativeEntity entity = (GotoNativeEntity) intent.getSerializableExtra("goto_native");
        String referName = entity.ref_page_name;
        String referId = entity.ref_page_id;

        int index = intent.getIntExtra("what", 0);
        // -1 means no extra page index; only code 10008 reads one from the intent.
        int pageIndexExtra = -1;
        switch (index) {
            case 10002:
                index = 2;
                break;
            case 10008:
                index = 0;
                pageIndexExtra = intent.getIntExtra("pageIndexExtra", -1);
                break;
            case 10027:
                index = 5;
                break;
            case 10028:
                index = 4;
                break;
            // Unknown codes, including the default 0 when "what" is absent, become -1.
            default:
                index = -1;
                break;
        }
        mainActivity.otherChangeIndex(index,pageIndexExtra,referName,referId);
    }
}
