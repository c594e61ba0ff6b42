/*
 * Stand-in for the Cocos2d-x engine's activity. The engine (renderer, GL view, Lua runtime) is not
 * rebuilt: this is a plain Activity that loads the engine's native library named by the activity's
 * android.app.lib_name meta-data, as the engine does, so that the game activity's native methods bind.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static final String META_DATA_LIB_NAME = "android.app.lib_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String libName = "cocos2dcpp";
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_DATA_LIB_NAME) != null) {
                libName = info.metaData.getString(META_DATA_LIB_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "activity meta-data not found", e);
        }
        System.loadLibrary(libName);
    }
}
