package com.brimevex.mall.debugtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.debugtool.model.DebugConfigItem;
import com.brimevex.mall.utils.AppLogger;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The debug settings: the choices for each setting type (1 environment, 2 server address, 3 H5
 * address, 4 API, 5 file) read from the debug config file, and the value chosen for each type.
 * <p>
 * The file holds {@code <config type="N">} elements with {@code <item name="..." comment="..."/>}
 * children. The server list falls back to the three environments (production, sit, uat) when the
 * file names none. A chosen server address (an http(s) url) becomes the API address and a chosen
 * H5 address the hybrid address of {@link EnvironmentManager}.
 */
public class DebugConfigManager {

    public static final int TYPE_ENVIRONMENT = 1;
    public static final int TYPE_SERVER = 2;
    public static final int TYPE_HTML = 3;
    public static final int TYPE_API = 4;
    public static final int TYPE_FILE = 5;

    private static final String PREFS_NAME = "debug_config";
    private static final String KEY_PREFIX = "config_";

    private static final DebugConfigManager INSTANCE = new DebugConfigManager();

    private final SparseArray<DebugConfig> configs = new SparseArray<>();
    private String configPath;
    private int configType = TYPE_SERVER;

    private DebugConfigManager() {
    }

    public static DebugConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The choices of one setting type.
     */
    public static class DebugConfig {
        private final int type;
        private final List<DebugConfigItem> items = new ArrayList<>();

        DebugConfig(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public List<DebugConfigItem> getItems() {
            return items;
        }
    }

    /**
     * Reads the config file at path; a missing or unreadable file leaves only the built-in
     * choices.
     */
    public synchronized void loadConfig(String path) {
        configPath = path;
        configs.clear();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    parse(in);
                } catch (Exception e) {
                    AppLogger.error("DebugConfigManager", "read " + path, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        addDefaults();
    }

    /**
     * Reads the last loaded file again.
     */
    public synchronized void reloadConfig() {
        loadConfig(configPath);
    }

    /**
     * Drops the choices held in memory; the chosen values stay saved.
     */
    public synchronized void release() {
        configs.clear();
    }

    public synchronized void setConfigType(int type) {
        configType = type;
    }

    /**
     * The choices of the type set by {@link #setConfigType} (empty when there are none).
     */
    public synchronized DebugConfig getCurrentConfig() {
        DebugConfig config = configs.get(configType);
        if (config == null) {
            config = new DebugConfig(configType);
            configs.put(configType, config);
        }
        return config;
    }

    /**
     * Keeps the value under {@link DebugConfigItem.ConfigKey#COMMENT} in bundle as the choice of
     * type, and hands a server or H5 address to the environment.
     */
    public void saveConfig(int type, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String comment = bundle.getString(DebugConfigItem.ConfigKey.COMMENT.name());
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(KEY_PREFIX + type, comment).apply();
        if (!comment.startsWith("http")) {
            return;
        }
        if (type == TYPE_SERVER) {
            EnvironmentManager.setApiUrl(comment);
        } else if (type == TYPE_HTML) {
            EnvironmentManager.setHybridUrl(comment);
        }
    }

    public static String getServerConfig() {
        return savedValue(TYPE_SERVER);
    }

    public static String getHtmlConfig() {
        return savedValue(TYPE_HTML);
    }

    public static String getApiConfig() {
        return savedValue(TYPE_API);
    }

    public static String getFileConfig() {
        return savedValue(TYPE_FILE);
    }

    private static String savedValue(int type) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_PREFIX + type, "");
    }

    private static SharedPreferences prefs() {
        Context context = MainApp.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        DebugConfig current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if ("config".equals(parser.getName())) {
                    int type;
                    try {
                        type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    } catch (Exception e) {
                        type = -1;
                    }
                    current = type < 0 ? null : configOf(type);
                } else if ("item".equals(parser.getName()) && current != null) {
                    current.items.add(new DebugConfigItem(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "comment")));
                }
            } else if (event == XmlPullParser.END_TAG && "config".equals(parser.getName())) {
                current = null;
            }
        }
    }

    private DebugConfig configOf(int type) {
        DebugConfig config = configs.get(type);
        if (config == null) {
            config = new DebugConfig(type);
            configs.put(type, config);
        }
        return config;
    }

    /**
     * The server list always offers the three environments, in the order the list screen maps
     * its rows to them.
     */
    private void addDefaults() {
        DebugConfig server = configOf(TYPE_SERVER);
        if (server.items.isEmpty()) {
            Collections.addAll(server.items,
                    new DebugConfigItem("Product", "product"),
                    new DebugConfigItem("Sit", "sit"),
                    new DebugConfigItem("Uat", "uat"));
        }
    }
}
