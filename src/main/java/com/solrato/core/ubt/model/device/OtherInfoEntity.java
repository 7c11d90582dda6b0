/*
 * Gathers package information at construction: which installed packages appear in a stored package
 * blacklist, a list of recently updated labelled packages, and two version strings, all read
 * through SpHelper preferences. The constructor order matters. buildAppsInfo fills ba as a side
 * effect. Then the "pro" list from InstalledAppsHelper is matched against the same blacklist to
 * form bp, and pro is kept only when that match is non-empty. The setters for ba, blackVersion and
 * buv write non-empty values back to preferences, so later instances read them instead of the
 * built-in defaults.
 */
package com.solrato.core.ubt.model.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.github.galnobex.libs.utils.SpHelper;
import com.google.gson.annotations.SerializedName;
import com.solrato.core.ubt.utils.app.InstalledAppsHelper;

import java.util.List;

public class OtherInfoEntity extends ADeviceEntity {
    /**
     * 180 days in milliseconds, which is 15,552,000,000. The L suffix makes the last
     * multiplication a long one, because that product does not fit in an int.
     */
    private final static long ORIGIN_TIME = 180 * 24 * 3600 * 1000L;

    private String ba;
    private String appsInfo;
    private String pro;

    @SerializedName("bv")
    private String blackVersion;
    private String buv;
    private String bp;

    public OtherInfoEntity(Context context) {
        // Must run first, because besides returning the package list it sets ba.
        appsInfo = buildAppsInfo(context);
        pro = InstalledAppsHelper.getInstalledProApps(context);
        blackVersion = SpHelper.getInstance().getString("commoninnotechBlackVersion", "-1");
        buv = SpHelper.getInstance().getString("commoninnotechBlackUpVersion", "-1");
        bp = getBlackProApps(pro);

        // getBlackProApps returns "" when nothing matches and null for empty input, and both clear
        // pro.
        if (TextUtils.isEmpty(bp)) {
            pro = null;
        }
    }

    public String getAppsInfo() {
        return appsInfo;
    }

    public void setAppsInfo(String appsInfo) {
        this.appsInfo = appsInfo;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getBa() {
        return ba;
    }

    public void setBa(String ba) {
        this.ba = ba;
        // A non-empty value is stored under the blacklist key itself. Later constructions then
        // match packages against this value instead of the built-in list.
        if (!TextUtils.isEmpty(ba)) {
            SpHelper.getInstance().putString("commoninnotechBlackApps", ba);
        }
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getBlackVersion() {
        return blackVersion;
    }

    public void setBlackVersion(String blackVersion) {
        this.blackVersion = blackVersion;
        if (!TextUtils.isEmpty(blackVersion)) {
            SpHelper.getInstance().putString("commoninnotechBlackVersion",blackVersion);
        }
    }

    public String getBuv() {
        return buv;
    }

    public void setBuv(String buv) {
        this.buv = buv;
        if (!TextUtils.isEmpty(buv)) {
            SpHelper.getInstance().putString("commoninnotechBlackUpVersion",buv);
        }
    }

    private String buildAppsInfo(Context context) {
        // Reset so that ba stays null whenever the blacklist is empty or no listed package is
        // installed.
        ba = null;
        // The built-in list applies only while nothing has been stored under this key.
        String localBlackApps = SpHelper.getInstance().getString("commoninnotechBlackApps",
                "cn.shadowsocks.ow,cn.wq.myandroidtoolsxposed,com.applisto.appcloner,com.bocharov.xposed.fsbi,com.chuangdian.ipjl2,com.cyjh.mobileanjian,com.deruhai.guangzi.noroot2,com.dingweizshou,com.doubee.ig,com.dracrays.fakeloc,com.dracrays.fakelocc,com.example.myxposed,com.fkzhang.qqxposed,com.gmail.heagoo.apkeditor.pro,com.godinsec.godinsec_private_space,com.guopao.luckymoney,com.huihui.multopen,com.huluxia.gametools,com.jbelf.imei,com.jhjjjhjmjgjljkjljgjmjm.supersu,com.leaves.mulopen,com.mcmonjmb.yggb,com.mmnjjhjojljgjojljnjojh.qutoutiao,com.mobileuncle.toolhero,com.nomnmnjhjjjhjh.qutoutiao.denglu.ziyong,com.nomnmnjhjjjhjh.qutoutiao.yaoqingziyong.com,com.nomnmnjhjjjhjh.qutoutiao.zhuce.ziyong,com.phoneinfo.changerpro,com.ruokuai.rktech,com.saurik.substrate,com.scriptelf,com.sigma_rt.totalcontrol,com.smartzone.checkpass,com.soft.apk008,com.soft.apk008Tool,com.soft.apk008v,com.soft.controllers,com.sollyu.xposed.hook.model,com.sollyu.xposed.hook.model.dev,com.stardust.scriptdroid,com.tandy.android.mockwxlocation,com.topjohnwu.magisk,com.touchsprite.android,com.txy.anywhere,com.txy.anywhere.clone,com.virtualdroid.gps,com.virtualdroid.kit,com.virtualdroid.loc,com.virtualdroid.txl,com.virtualdroid.wxg,com.virtualdroid.wzs,com.wifi99.android.locationcheater,com.xxAssistant,com.zhima.bianjibao,de.robv.android.xposed.installer,in.zhaoj.shadowsocksr,net.anylocation,net.anylocation.ultra,pro.burgerz.wsm.manager,top.a1024bytes.mockloc.ca.pro,xiake.xserv");
        if (TextUtils.isEmpty(localBlackApps)) {
            return null;
        }

        StringBuilder blackPros = new StringBuilder();
        StringBuilder allPros = new StringBuilder();
        try {
            List<PackageInfo> installedPackages = context.getPackageManager().
                    getInstalledPackages(0);
            // Wrapping both strings in commas stops partial matches. With blacklist "a.b,c.d",
            // package "c" is tested as ",c," against ",a.b,c.d," and does not match.
            for (PackageInfo packageInfo : installedPackages) {
                String packageName = packageInfo.packageName;
                // The name must equal one whole comma-separated entry of the blacklist.
                if (!TextUtils.isEmpty(packageName)
                        && ("," + localBlackApps + ",").contains("," + packageName + ",")) {
                    blackPros.append(packageName);
                    if (blackPros.length() > 0) {
                        blackPros.append(",");
                    }
                }

                // This test comes after the blacklist test, so a listed package is flagged however
                // old its last update. Only packages updated within the last 180 days enter
                // allPros.
                if (System.currentTimeMillis() - ORIGIN_TIME > packageInfo.lastUpdateTime) {
                    continue;
                }

                // Packages whose label loads as empty are left out of allPros.
                if (TextUtils.isEmpty(packageInfo.applicationInfo.loadLabel(context.getPackageManager()))) {
                    continue;
                }

                allPros.append(packageInfo.packageName);
                if (allPros.length() > 0) {
                    allPros.append(",");
                }
            }

        } catch (Exception ignored) {
        }

        // A failure from the package manager is swallowed, and what was gathered before it is
        // kept. If no blacklisted package was found, the result is null and allPros is discarded.
        if (blackPros.length() <= 0) {
            return null;
        }
        ba = blackPros.toString();
        return allPros.toString();
    }

    /**
     * Returns the blacklist entries that equal a whole entry of proApps, joined by commas in
     * blacklist order. It returns "" when none match and null when proApps or the stored list is
     * empty.
     */
    private String getBlackProApps(String proApps) {
        if (TextUtils.isEmpty(proApps)) {
            return null;
        }

        StringBuilder blackProApps = new StringBuilder();

        String[] split;
        try {
            String localBlackApps = SpHelper.getInstance().getString("commoninnotechBlackApps",
                    "cn.shadowsocks.ow,cn.wq.myandroidtoolsxposed,com.applisto.appcloner,com.bocharov.xposed.fsbi,com.chuangdian.ipjl2,com.cyjh.mobileanjian,com.deruhai.guangzi.noroot2,com.dingweizshou,com.doubee.ig,com.dracrays.fakeloc,com.dracrays.fakelocc,com.example.myxposed,com.fkzhang.qqxposed,com.gmail.heagoo.apkeditor.pro,com.godinsec.godinsec_private_space,com.guopao.luckymoney,com.huihui.multopen,com.huluxia.gametools,com.jbelf.imei,com.jhjjjhjmjgjljkjljgjmjm.supersu,com.leaves.mulopen,com.mcmonjmb.yggb,com.mmnjjhjojljgjojljnjojh.qutoutiao,com.mobileuncle.toolhero,com.nomnmnjhjjjhjh.qutoutiao.denglu.ziyong,com.nomnmnjhjjjhjh.qutoutiao.yaoqingziyong.com,com.nomnmnjhjjjhjh.qutoutiao.zhuce.ziyong,com.phoneinfo.changerpro,com.ruokuai.rktech,com.saurik.substrate,com.scriptelf,com.sigma_rt.totalcontrol,com.smartzone.checkpass,com.soft.apk008,com.soft.apk008Tool,com.soft.apk008v,com.soft.controllers,com.sollyu.xposed.hook.model,com.sollyu.xposed.hook.model.dev,com.stardust.scriptdroid,com.tandy.android.mockwxlocation,com.topjohnwu.magisk,com.touchsprite.android,com.txy.anywhere,com.txy.anywhere.clone,com.virtualdroid.gps,com.virtualdroid.kit,com.virtualdroid.loc,com.virtualdroid.txl,com.virtualdroid.wxg,com.virtualdroid.wzs,com.wifi99.android.locationcheater,com.xxAssistant,com.zhima.bianjibao,de.robv.android.xposed.installer,in.zhaoj.shadowsocksr,net.anylocation,net.anylocation.ultra,pro.burgerz.wsm.manager,top.a1024bytes.mockloc.ca.pro,xiake.xserv");
            if (TextUtils.isEmpty(localBlackApps)) {
                return null;
            }
            split = localBlackApps.split(",");
        } catch (Exception ignored) {
            return null;
        }

        // A list made only of commas, such as ",,", splits into an empty array and ends here.
        if (split == null || split.length == 0) {
            return null;
        }
        for (String p : split) {
            // The entry must equal one whole comma-separated name of proApps.
            if (("," + proApps + ",").contains("," + p + ",")) {
                // The separator goes before every entry except the first, so the result has no
                // leading or trailing comma, as in "x.y,z.w".
                if (blackProApps.length() != 0) {
                    blackProApps.append(",");
                }
                blackProApps.append(p);
            }
        }

        return blackProApps.toString();
    }
}
