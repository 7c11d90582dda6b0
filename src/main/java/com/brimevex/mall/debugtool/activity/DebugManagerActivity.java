/*
 * Debug settings screen built from the debug_preference XML. Its config path is fixed when the
 * instance is created and points at debug_config.xml under DebugPathProvider's root. The server
 * API preference, when present, shows a hint toast and opens DebugConfigListActivity on that path
 * for setting type 2.
 */
package com.brimevex.mall.debugtool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.brimevex.mall.R;
import com.brimevex.mall.debugtool.utils.DebugPathProvider;
import com.brimevex.mall.utils.ToastUtils;

public class DebugManagerActivity extends PreferenceActivity {
    private Preference serverApiPreference;
    /**
     * Filled by the instance initializer below, so it is set before onCreate() runs.
     */
    public String configPath;

    {
        /**
         * 获取配置文件物理位置
         */
        configPath = DebugPathProvider.getRootPath("") + "/debug_config.xml";
    }

    private void initPreferences() {
        addPreferencesFromResource(R.xml.debug_preference);

        getListView().setCacheColorHint(getResources().getColor(R.color.black));
        getListView().setBackgroundColor(getResources().getColor(R.color.white));


        serverApiPreference = findPreference(getResources().getString(R.string.KEY_SERVER_API));

        // findPreference() returns null when the XML has no preference with this key, so the
        // listener is attached only when one is found.
        if (serverApiPreference != null) {
            serverApiPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ToastUtils.show(getResources().getString(R.string.hint_to_set_api));
                    openConfig(2);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    private void openConfig(int type) {
        DebugConfigListActivity.start(DebugManagerActivity.this, configPath, type);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initPreferences();
    }

}
