/*
 * Keeps app-wide request metadata in static fields and hands it out with defaults for missing
 * values. init fills packageName, version, versionCode and channel from the manifest and package
 * info, so it has to run before getVersionCode returns anything but null. getUserAgent combines
 * these values with build properties and the screen size from AppContext into one string. host is
 * changed only through setHost.
 */
package com.netease.game.common.document;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.util.Tools;

import java.util.Hashtable;
import java.util.Map;

public class LTRepository {
    /**
     * Starts empty, so getHost returns the built-in default until setHost stores a non-empty
     * server.
     */
    static String host = "";
    static String version ;
    static String channel ;
    static String packageName;
    static String versionCode ;

    /**
     * Fixed table from package name to a short product key. It is filled once, by the static block
     * below, when the class loads.
     */
    private static Map<String, String> packageNameMap = new Hashtable<String, String>();

    static {
        packageNameMap.put("com.netease.caipiao", "caipiao_client");
        packageNameMap.put("com.netease.caipiaolede", "android_lede_cp");
        packageNameMap.put("com.netease.cp_game", "cp_game");
        packageNameMap.put("com.netease.cp_master", "cp_master");
        packageNameMap.put("com.netease.cp_pro", "cp_pro");
        packageNameMap.put("com.netease.cp_live", "cp_live");
        packageNameMap.put("com.netease.cp_news", "cp_news");
        packageNameMap.put("com.netease.cp_super", "cp_super");
    }

    /**
     * Reads VERSION from manifest meta-data, then versionCode from the package, then CHANNEL. A
     * missing entry leaves its value as it was.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_META_DATA);
            // toString turns whatever type the meta-data value was stored as into text.
            version = ai.metaData.get("VERSION").toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Set before the version trimming below, so if version is still null here, versionCode
            // keeps its value and the NullPointerException is swallowed without a trace.
            versionCode = "" + packageInfo.versionCode;
            // cut the version off at the first '.' found from index 2 on
            int versionIndex = version.indexOf('.', 2);
            // Example: "1.2.3" has its dot at index 3, giving "1.2". A dot at index 2 itself, as in
            // "12.3" or "10.2.3", leaves the value whole.
            if (versionIndex > 2) {
                version = version.substring(0, versionIndex);
            }
        } catch (Exception e) {
        }

        try {
            // Meta-data is fetched again for CHANNEL, so a failed VERSION lookup does not stop the
            // channel from being read.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.get("CHANNEL").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getHost() {
        return Tools.isEmpty(host) ? "http://www.game.example/" : host;
    }

    public static void setHost(String server) {
        host = server;
    }

    public static String getVersion() {
        if (Tools.isEmpty(version))
            return "unknown";
        else
            return version;
    }

    public static void setVersion(String ver) {
        version = ver;
    }

    public static String getMobileType() {
        return "android";
    }

    public static String getChannel() {
        if (Tools.isEmpty(channel))
            channel = "netease";
        return channel;
    }

    public static String getVersionCode() {
        // Stays null until init reads the package info.
        return versionCode;
    }

    public static String getUserAgent() {
        // Builds "NTES(android <release>;<maker> <model>;<width>*<height>) <channel>
        // Lottery/<version>_<versionCode>". The maker part is dropped when it is empty or
        // "unknown", and version and channel fall back to the getter defaults.
        String ua = "NTES(android " + Build.VERSION.RELEASE + ";";
        if (!"unknown".equals(Build.MANUFACTURER) && !Tools.isEmpty(Build.MANUFACTURER)) {
            ua += (Build.MANUFACTURER + " ");
        }
        ua += (Build.MODEL + ";");
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
        ua += (deviceInfo.getWidthPixels() + "*" + deviceInfo.getHeightPixels());
        ua += ")";
        ua += (" " + getChannel());
        ua += (" Lottery/" + getVersion());
        ua += ("_" + getVersionCode());
        return ua;
    }
}
