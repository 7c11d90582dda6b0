/*
 * Ends a user session and measures or clears the app's cache files. logout2 clears the in-memory
 * profile and token and resets stored flags. It then tells the home web page, the "my" page bus
 * and EventBus listeners, drops the user center cache and logs out of IM. The size and delete
 * helpers walk the file tree recursively through File.listFiles.
 */
package com.brimevex.mall.utils;

import android.content.Intent;

import com.brinotia.im.BrinotiaIMManager;
import com.solrato.base.bus.MessageBus;
import com.solrato.base.model.PersonModel;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.my.helper.UserCenterDataHelper;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserSessionHelper {

    /**
     * An IM logout failure is caught and printed, so every step before it has already run and the
     * caller never sees that error.
     */
    public static void logout2() {
        UserInfoModel.getInstance().setUserProfile(null);
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        SpUtils.putBoolean("success_get_missions_key", false);
        Intent intent = new Intent("HomeH5Frgt");
        intent.putExtra("what", 10052);
        MainApp.getContext().sendBroadcast(intent);

        PersonModel personModel = new PersonModel();
        personModel.type = "event_logout";
        MessageBus.getInstance().post("event_my", personModel);
        SpUtils.putLong("halt_till", 0L);
        EventBus.getDefault().post(new LoginActivity.LoginEvents.AuthEvent());
        UserCenterDataHelper.clearCache();
        // 退出IM
        try {
            BrinotiaIMManager.getInstance().logout();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Counts both the html directory and the cache root, truncated to whole megabytes. 3,145,727
     * bytes gives 2, and anything under 1 MB gives 0.
     */
    public static long getCacheSizeMb() {
        long htmlDirSize = 0;
        File dir = new File(AppConstants.StoragePaths.htmlDir);
        htmlDirSize = sizeOf(dir);

        File othersDir = new File(AppConstants.StoragePaths.secondaryBaseUrl);
        return (htmlDirSize + sizeOf(othersDir)) / 1024 / 1024;
    }

    /**
     * Deletes only the cache root, the same directory that getCacheSizeMb adds to the html
     * directory's size.
     */
    public static boolean clearCache() {
        File othersDir = new File(AppConstants.StoragePaths.secondaryBaseUrl);
        return deleteRecursively(othersDir);
    }

    /**
     * The result reflects only the deletion of dir itself; results for its children are ignored. A
     * null or missing path counts as success, and so does a directory whose listFiles returns
     * null, which is left in place.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) return true;
                for (File file : files) {
                    deleteRecursively(file);
                }
                AppLogger.debug("dele+" + dir.getName());
                return dir.delete();
            } else {
                AppLogger.debug("dele+" + dir.getName());
                return dir.delete();
            }
        }
        return true;
    }

    /**
     * Sums the file lengths under dir. A missing path, or a directory that cannot be listed, adds
     * 0.
     */
    private static long sizeOf(File dir) {
        long size = 0;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) return 0L;
                for (File file : files) {
                    size += sizeOf(file);
                }
            } else {
                size = dir.length();
            }
        }
        return size;
    }
}
