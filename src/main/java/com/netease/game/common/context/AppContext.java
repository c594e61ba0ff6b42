/*
 * Holds process-wide app state in one lazily created instance: device info, the user session, Lua
 * callback ids, notices, per-game period hints and a weak reference to the current activity.
 * getInstance builds it on the first call, and the constructor loads the app configuration.
 * Callers read and replace fields through plain getters and setters, with no synchronization.
 */
package com.netease.game.common.context;

import android.content.Context;

import com.netease.game.common.types.Notice;
import com.netease.game.common.types.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AppContext {
	private DeviceInfo deviceInfo = new DeviceInfo();
	private UserSession session = new UserSession();
	private int dayDistance = 0;
	private String version;

	private static AppContext instance;
	private Context context;
	public static String MY_ARAD_TIME_FLAG = "myarad_timeflag";
	private String  source;
	
	public static boolean IS_ON_STAGE_ACTIVITY=true;
	
	private AppContext() {
		// Field initializers, including appConfig declared further down, run before this body, so
		// appConfig is already set when loadConfig is called.
		appConfig.loadConfig();
	}
	
	//添加LuaFuncId
	private int luaFuncIdSetAvatar = -1;
	private int luaFuncIdNickName = -1;
	private int luaFuncIdPayVerify = -1;
	private int luaFuncIdLogin = -1;
	private int luaFuncIdThirdTool = -1;
	
	private int luaFuncIdRegister = -1;
	
	/**
	 * Starts as an empty string, not null, until setScreenChangeCB stores a name.
	 */
	private String luaScreenStateCB = "";
	private int luaLogoutCB = -1;
	private int luaSetCB = -1;
	
	
	public int getDayDistance() {
		return dayDistance;
	}

	public void setDayDistance(int dayDistance) {
		this.dayDistance = dayDistance;
	}
	
	public int getLuaFuncIdThirdTool() {
		return luaFuncIdThirdTool;
	}

	public void setLuaFuncIdThirdTool(int luaFuncId) {
		this.luaFuncIdThirdTool = luaFuncId;
	}
	
	public String getScreenChangeCB() {
		return luaScreenStateCB;
	}
	
	public void setScreenChangeCB(String luacb) {
		this.luaScreenStateCB = luacb;
	}

	public int getLuaFuncIdRegister() {
		return luaFuncIdRegister;
	}

	public void setLuaFuncIdRegister(int luaFuncRegister) {
		this.luaFuncIdRegister = luaFuncRegister;
	}
	
	public int getLuaFuncIdLogin() {
		return luaFuncIdLogin;
	}

	public void setLuaFuncIdLogin(int luaFuncLogin) {
		this.luaFuncIdLogin = luaFuncLogin;
	}
	
	public int getLuaFuncIdNickName() {
		return luaFuncIdNickName;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Keyed by game; a second hint for the same key replaces the first.
	 */
	private final HashMap<String, String> periodStatus = new HashMap<String, String>();

	public void setPeriodStatus(String gameEn, String hint) {
		periodStatus.put(gameEn, hint);
	}
	
	/**
	 * Held weakly so a stored activity can still be garbage collected; get() may return null.
	 */
	public WeakReference<Context> currentActivity;
	
	
	public void setCurrentActivity(Context context){
		this.currentActivity= new WeakReference<Context>(context);
	}
	
	private ArrayList<Notice> notices = new ArrayList<Notice>();

	/**
	 * Returns the list field itself, so changes a caller makes are seen by every other user of the
	 * instance.
	 */
	public ArrayList<Notice> getNotices() {
		return notices;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		// A null argument is ignored, so getDeviceInfo never returns null.
		if(deviceInfo != null) {
			this.deviceInfo = deviceInfo;
		}
	}

	public UserSession getSession() {
		return session;
	}

	public void setSession(UserSession session) {
		// As with device info, null is ignored, so getSession never returns null.
		if(session != null) {
			this.session = session;
		}
	}

	public static AppContext getInstance() {
		// The instance is built on the first call and the same one is returned afterwards.
		if(instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	private final AppConfig appConfig = new AppConfig();
	public AppConfig getAppConfig() {
		return appConfig;
	}


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setluaFuncLogout(int luaFuncIdLogout) {
		this.luaLogoutCB  = luaFuncIdLogout;
	}
	
	public int getluaFuncLogout() {
		return this.luaLogoutCB;
	}
	
	public void setluaFuncSetting(int luaSetCB) {
		this.luaSetCB  = luaSetCB;
	}
	
	public int getluaFuncSetting() {
		return this.luaSetCB;
	}
}
