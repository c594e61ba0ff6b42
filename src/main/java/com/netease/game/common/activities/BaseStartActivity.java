/*
 * Launcher groundwork runs in a fixed order: store the application context in AppContext, record
 * the device's ANDROID_ID and display size in DeviceInfo, initialise LTRepository, then start the
 * subclass's next activity and finish.
 */
package com.netease.game.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.document.LTRepository;

/**
 * The launcher's base: prepares what the rest of the app reads from the start, then hands over to
 * getNextActivityClass() and finishes.
 */
public abstract class BaseStartActivity extends Activity {

	public abstract Class getNextActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext appContext = AppContext.getInstance();
		// AppContext keeps the application context rather than the activity, so the shared holder
		// does not keep this short-lived screen alive.
		appContext.setContext(getApplicationContext());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DeviceInfo deviceInfo = appContext.getDeviceInfo();
		deviceInfo.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		deviceInfo.setWidthPixels(metrics.widthPixels);
		deviceInfo.setHeightPixels(metrics.heightPixels);

		LTRepository.init(this);

		startActivity(new Intent(this, getNextActivityClass()));
		// Finishing takes the launcher off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
