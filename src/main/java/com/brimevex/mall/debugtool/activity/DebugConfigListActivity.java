/*
 * Shows and edits one type of debug setting. It copies the bundled debug_config.xml asset to the
 * given path and has DebugConfigManager load it. It then lists the current config's items with a
 * custom-entry footer. Only types above 1 make rows and the footer selectable, and a row click on
 * type 2 also switches EnvironmentSwitcher. The chosen index is kept in MainApp's shared
 * preferences keyed by the type number and read back on open, while the chosen comment goes
 * through saveConfig on pause or from the save menu item. On destroy the manager reloads if
 * anything changed and is then released.
 */
package com.brimevex.mall.debugtool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.network.environment.config.EnvironmentSwitcher;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.debugtool.DebugConfigManager;
import com.brimevex.mall.debugtool.adapter.DebugConfigAdapter;
import com.brimevex.mall.debugtool.model.DebugConfigItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 设置项list
 */
public class DebugConfigListActivity extends Activity {
    /**
     * Intent extra keys written by start() and read back in onCreate().
     */
    private static final String KEY_DEBUG_CONFIG_FILE_PATH = "config_file_path";
    private static final String KEY_DEBUG_CONFIG_SETTING_TYPE = "config_setting_type";

    private ListView listView;

    private View contentView;

    private DebugConfigAdapter configAdapter;
    private LayoutInflater inflater;

    private View customView;

    /**
     * Bound only by bindCustomView(), so it stays null for setting types of 1 or less.
     */
    private EditText customEditText;

    /**
     * Read by saveSelection(); in this class only initView() assigns it, to false.
     */
    private boolean isCustom = false;
    /**
     * Set by a row click, or when saveSelection() finds a non-empty comment; it makes onDestroy()
     * reload the manager's config.
     */
    private boolean hasChanged = false;

    // -2: nothing selected, -1: custom entry selected
    private int selectedIndex = -2;
    /**
     * Counts from 1. It indexes debug_config_label at settingType - 1, serves as the
     * shared-preferences key for the selection, and decides which branches of save, restore and
     * applyEnvironment run.
     */
    private int settingType;

    private DebugConfigManager configManager;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Both extras are needed: onCreate() copies the config to that path and indexes the labels by
     * the type.
     */
    public static void start(Activity activity, String configPath, int type) {
        Intent intent = new Intent(activity, DebugConfigListActivity.class);
        intent.putExtra(KEY_DEBUG_CONFIG_FILE_PATH, configPath);
        intent.putExtra(KEY_DEBUG_CONFIG_SETTING_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settingType = getIntent().getIntExtra(KEY_DEBUG_CONFIG_SETTING_TYPE, -1);
        String[] labels = getResources().getStringArray(R.array.debug_config_label);
        // Type 1 takes label 0, type 2 takes label 1, and so on.
        String title = labels[settingType -1];
        setTitle(title);
        configManager = DebugConfigManager.getInstance();
        String configFilePath = getIntent().getStringExtra(KEY_DEBUG_CONFIG_FILE_PATH);
        // The copy must come first. It deletes any file at the path and writes the bundled asset
        // there, which loadConfig() then reads.
        copyAssetConfig(configFilePath);
        configManager.loadConfig(configFilePath);
        initView();
    }

    private void initView() {
        isCustom = false;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.debug_tool_view, null);
        setContentView(contentView);

        customView = inflater.inflate(R.layout.debug_custom_view, null);
        listView = (ListView) contentView.findViewById(R.id.debug_info_listview);

        // The footer is added before setAdapter() below. For types of 1 or less it stays in the
        // list, hidden and unbound.
        listView.addFooterView(customView);
        if (settingType > 1) {
            bindCustomView();
        } else {
            customView.setVisibility(View.GONE);
        }

        // On a row click, position i becomes the selection and type 2 switches environment. The
        // index is then stored under the type's key, and the custom radio button is cleared so
        // only one choice shows as checked.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hasChanged = true;
                selectedIndex = i;
                applyEnvironment(selectedIndex);
                configAdapter.setSelectedIndex(selectedIndex);
                SharedPreferences share = MainApp.getSharePrefer();
                share.edit().putInt("" + settingType, selectedIndex).apply();
                ((RadioButton) customView.findViewById(R.id.debug_custom_radiobtn)).setChecked(false);
                customView.invalidate();
                configAdapter.notifyDataSetChanged();

            }
        };

        // The type is set on the manager before its current config's items are handed to the
        // adapter.
        configManager.setConfigType(settingType);
        if (settingType > 1) {
            listView.setOnItemClickListener(itemClickListener);
        }

        configAdapter = new DebugConfigAdapter(this, configManager.getCurrentConfig().getItems(), settingType);
        listView.setAdapter(configAdapter);
        // Runs after the adapter exists because it may call setSelectedIndex() on it.
        restoreSelection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 saves; id 1 is handled only by returning true in onOptionsItemSelected().
        menu.add(0, 0, 0, R.string.config_save);
        menu.add(0, 1, 1, R.string.config_cancel);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case 0:
                saveSelection();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only reloads when a row was clicked or a non-empty comment was saved; release() runs
        // either way.
        if (hasChanged) {
            DebugConfigManager.getInstance().reloadConfig();
        }
        configManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the choice when the screen is left without using the save menu
        // item.
        saveSelection();
    }

    /**
     * Returns false without saving for types of 1 or less. A selectedIndex of -1 takes the custom
     * text, 0 or more takes that item's comment (index 1 takes item 1's comment), and -2 saves
     * nothing. An empty comment never reaches saveConfig().
     */
    private boolean saveSelection() {
        if (settingType > 1) {
            String comment = null;
            if ((!isCustom) && (selectedIndex > -2)) {
                if (selectedIndex == -1) {
                    comment = customEditText.getText().toString();
                } else {
                    comment = configManager.getCurrentConfig().getItems().get(selectedIndex).getComment();
                }
                if (!TextUtils.isEmpty(comment)) {
                    hasChanged = true;
                }
            } else if (isCustom && ((RadioButton) contentView.findViewById(R.id.debug_custom_radiobtn)).isChecked()) {
                comment = customEditText.getText().toString();
            }
            if (!TextUtils.isEmpty(comment)) {
                Bundle bundle = new Bundle();
                // The comment is stored in a Bundle under the COMMENT key's enum name.
                bundle.putString(DebugConfigItem.ConfigKey.COMMENT.name(), comment);
                configManager.saveConfig(settingType, bundle);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * For types 2 to 5 the custom text box is filled from the manager's stored value. A stored
     * index of -1 or 3 checks the custom radio button. Any other index, including the default 0
     * when nothing is stored, is passed to the adapter as the selected row.
     */
    private void restoreSelection() {
        String comment = "";
        if (settingType == 2) {
            comment = DebugConfigManager.getServerConfig();
        } else if (settingType == 3) {
            comment = DebugConfigManager.getHtmlConfig();
        } else if (settingType == 4) {
            comment = DebugConfigManager.getApiConfig();
        } else if (settingType == 5) {
            comment = DebugConfigManager.getFileConfig();
        }
        SharedPreferences share = MainApp.getSharePrefer();
        int select = share.getInt("" + settingType, 0);
        if (select == -1 || select == 3) {
            ((RadioButton) customView.findViewById(R.id.debug_custom_radiobtn)).setChecked(true);
            customEditText.setText(comment);
        } else {
            configAdapter.setSelectedIndex(select);
        }
    }

    /**
     * Acts only for type 2: index 0 selects Product, 1 selects Sit, and any other index (e.g. 2)
     * selects Uat. The manager then reloads its config.
     */
    private void applyEnvironment(int selectedIndex) {
        if (settingType == 2) {
            if (selectedIndex == 0) {
                EnvironmentSwitcher.setEnvironment(EnvironmentSwitcher.Environment.Product);
            } else if (selectedIndex == 1) {
                EnvironmentSwitcher.setEnvironment(EnvironmentSwitcher.Environment.Sit);
            } else {
                EnvironmentSwitcher.setEnvironment(EnvironmentSwitcher.Environment.Uat);
            }
            DebugConfigManager.getInstance().reloadConfig();
        }
    }

    /**
     * Takes the parent directory as everything before the last '/' and copies the asset in
     * 1024-char chunks through a reader and writer. An IOException is only printed, and since the
     * old file was already deleted, the path may then be empty or hold part of the file.
     */
    private void copyAssetConfig(String configFilePath) {
        File file = new File(configFilePath);
        if (file.exists()) {
            file.delete();
        }
        String configDir = configFilePath.substring(0, configFilePath.lastIndexOf("/"));
        File dir = new File(configDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        AssetManager am = getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            is = am.open("debug_config.xml");
            if (is != null) {
                isr = new InputStreamReader(is);
                fos = new FileOutputStream(configFilePath);
                osw = new OutputStreamWriter(fos);

                char[] buffer = new char[1024];
                int length;
                while ((length = isr.read(buffer)) != -1) {
                    osw.write(buffer, 0, length);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (osw != null) {
                    // Flushed before the underlying FileOutputStream is closed, so buffered chars
                    // reach the file.
                    osw.flush();
                }
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Footer clicks select the custom entry (-1) and store that index at once. Focusing the text
     * box also selects it, but only in memory, without writing shared preferences.
     */
    private void bindCustomView() {
        customEditText = (EditText) customView.findViewById(R.id.debug_custome_info);
        TextView customText = (TextView) customView.findViewById(R.id.debug_custome_title);
        customText.setText(R.string.debug_custom_server_title);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = -1;
                ((RadioButton) customView.findViewById(R.id.debug_custom_radiobtn)).setChecked(true);
                // Guard needed because initView() builds the adapter only after this listener is
                // attached.
                if (configAdapter != null && configAdapter.getCount() > 0) {
                    configAdapter.setSelectedIndex(selectedIndex);
                    configAdapter.notifyDataSetChanged();
                }
                SharedPreferences share = MainApp.getSharePrefer();
                share.edit().putInt("" + settingType, selectedIndex).apply();
                ((RadioButton) customView.findViewById(R.id.debug_custom_radiobtn)).setChecked(true);
                customView.invalidate();
            }
        });

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    selectedIndex = -1;
                    ((RadioButton) customView.findViewById(R.id.debug_custom_radiobtn)).setChecked(true);
                    customView.invalidate();
                }
            }
        };
        customEditText.setOnFocusChangeListener(focusListener);
    }
}
