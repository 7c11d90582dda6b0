/*
 * Supplies hot-fix patches to Robust's PatchManipulate flow. fetchPatchList gets the patch config
 * from NetWorkUtils, then reuses <name>.jar in the app's files directory if it exists, or
 * downloads it otherwise, and wraps it in a Patch through setPatch. verifyPatch then copies that
 * jar to it_patch in the cache directory, which becomes the patch's temp path. ensurePatchExist
 * accepts every patch without checking.
 */
package com.brinotia.innotechpush.hotfix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinotia.innotechpush.bean.ClientPatchConfig;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.NetWorkUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {


    /**
     * 用于从服务器上获取补丁信息
     *
     * @param context
     * @return
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {

        List<Patch> patches = new ArrayList<>();

        ClientPatchConfig clientPatchConfig = NetWorkUtils.clientPatchConfig(context);

        // With no config or an empty patch name, the list is empty and no patch is applied.
        if (clientPatchConfig == null || TextUtils.isEmpty(clientPatchConfig.getPath_name())) {
            return patches;
        }
        String path = context.getFileStreamPath(clientPatchConfig.getPath_name() + ".jar").getAbsolutePath();//给定值:/data/data/包名/files/与文件名
        File baseDir = new File(path);


        LogUtils.e(context, "getFileStreamPath:" + context.getFileStreamPath(clientPatchConfig.getPath_name() + ".jar").getAbsolutePath());

        // Only the file name decides reuse: an existing jar is used as it is, without comparing it
        // to the config's URL.
        if (!baseDir.exists()) {
            Boolean isSuccess = NetWorkUtils.downloadPatch(context, clientPatchConfig.getPath_name(), clientPatchConfig.getPath_url());
            // The download result may be null; only a non-null true adds the patch, and otherwise
            // the list stays empty.
            if (isSuccess != null && isSuccess) {
                patches.add(setPatch(context, clientPatchConfig.getPath_name()));
            }
        } else {
            LogUtils.e(context, "use local patch");

            patches.add(setPatch(context, clientPatchConfig.getPath_name()));
        }

        return patches;
    }


    private Patch setPatch(Context context, String name) {
        Patch patch = new Patch();
        patch.setName(name);
        patch.setLocalPath(context.getFileStreamPath(name + ".jar").getAbsolutePath());//给定值:/data/data/包名/files/与文件名
        // This is the class Robust looks up inside the jar, so it must match the class the patch
        // jar was built with.
        patch.setPatchesInfoImplClassFullName("com.it.robust.patch.PatchesInfoImpl");
        return patch;
    }


    /**
     * 从本地补丁目录copy到代码运行目录
     *
     * @param context
     * @param patch
     * @return If return false, robust will delete this patch and report the patch for diagnose.
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        patch.setTempPath(context.getCacheDir() + File.separator + "it_patch");
        try {
            copy(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy throws instead of returning false, so the error propagates rather than
            // taking the delete-and-report path.
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
        return true;
    }

    public void copy(String fromFile, String toFile) throws IOException {
        Log.e("Brinotia_Push", "srcPath:" + fromFile + ",dstPath:" + toFile);
        File from = new File(fromFile);
        // A missing source throws an unchecked exception, which verifyPatch catches and rethrows
        // with the temp path.
        if (!from.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }
        File to = new File(toFile);
        // Creates the cache directory if needed; an existing it_patch file is overwritten when
        // FileOutputStream opens it.
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        InputStream fosfrom = new FileInputStream(from);
        try {
            OutputStream fosto = new FileOutputStream(to);
            try {
                byte bt[] = new byte[1024];
                int c;
                // read returns -1 at end of stream, which ends the 1 KB copy loop. The nested
                // finally blocks close both streams even if a write fails.
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c);
                }
            } finally {
                fosto.close();
            }
        } finally {
            fosfrom.close();
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }


}
