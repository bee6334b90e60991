/*
 * Holds one app entry from the update list and converts a JSON object into it. Every numeric field
 * is read with getString and then parsed as an integer. A missing key or an unparsable number
 * makes parseAppDef return null for the whole entry, and AppList drops such entries.
 */
package com.valberia.appext.update;

import org.json.JSONObject;

public class AppDef {
	public static final int APP_TYPE_NORMAL = 0;
	public static final int APP_TYPE_HD = 1;

	/**
	 * UPDATE_MODE_INVALID is the default until updateMode is parsed.
	 */
	public static final int UPDATE_MODE_INVALID = -1;
	public static final int UPDATE_MODE_WEBSITE = 0;
	public static final int UPDATE_MODE_MARKET = 1;
	public static final int UPDATE_MODE_LIST = 2;

	private static final String TAG_APP_ID = "AppID";
	private static final String TAG_APP_NAME = "AppName";
	private static final String TAG_APP_VER_CODE = "VerCode";
	private static final String TAG_APP_VER_NAME = "VerName";
	private static final String TAG_APP_UPDATE_MODE = "UpdateMode";
	private static final String TAG_APP_APK_URL = "ApkUrl";
	private static final String TAG_APP_MARKET_URL = "MarketUrl";
	private static final String TAG_APP_ICON_URL = "IconUrl";
	private static final String TAG_APP_DESC_URL = "DescUrl";
	private static final String TAG_APP_TYPE = "AppType";
	private static final String TAG_APP_MIN_SDK_VERSION = "MinSdkVersion";
	private static final String TAG_APP_PACKAGE = "Package";
	private static final String TAG_APP_ACTIVITY = "Activity";
	private static final String TAG_APP_SHOW_SECONDS = "ShowSeconds";
	private static final String TAG_APP_GAME_SUGGESTION = "GameSuggestion";

	/**
	 * These defaults last only on an AppDef built directly, because parseAppDef either fills every
	 * field or returns null.
	 */
	public int appID = -1;
	public String appName = null;
	public int verCode = -1;
	public String verName = null;
	public int updateMode = UPDATE_MODE_INVALID;
	public String apkURL = null;
	public String marketURL = null;
	public String iconURL = null;
	public String descURL = null;
	public int appType = APP_TYPE_NORMAL;
	public int minSDKVersion = -1;
	public int showSeconds = 0;
	public String packageName = null;
	public String activityName = null;
	public int gameSuggestion = 0;

	/**
	 * All fifteen keys are required. For example, an entry whose VerCode is "1.2" fails
	 * Integer.parseInt and yields null.
	 */
	public static AppDef parseAppDef(JSONObject json) {
		AppDef def = new AppDef();

		try {
			def.appID = Integer.parseInt(json.getString(TAG_APP_ID));
			def.appName = json.getString(TAG_APP_NAME);
			def.verCode = Integer.parseInt(json.getString(TAG_APP_VER_CODE));
			def.verName = json.getString(TAG_APP_VER_NAME);
			
			def.updateMode = Integer.parseInt(json.getString(TAG_APP_UPDATE_MODE));
			def.apkURL = json.getString(TAG_APP_APK_URL);
			def.marketURL = json.getString(TAG_APP_MARKET_URL);
			
			def.iconURL = json.getString(TAG_APP_ICON_URL);
			def.descURL = json.getString(TAG_APP_DESC_URL);
		
			def.appType = Integer.parseInt(json.getString(TAG_APP_TYPE));
			
			def.minSDKVersion = Integer.parseInt(json.getString(TAG_APP_MIN_SDK_VERSION));
		
			def.showSeconds = Integer.parseInt(json.getString(TAG_APP_SHOW_SECONDS));
			
			def.gameSuggestion = Integer.parseInt(json.getString(TAG_APP_GAME_SUGGESTION));
			
			def.packageName = json.getString(TAG_APP_PACKAGE);
			
			def.activityName = json.getString(TAG_APP_ACTIVITY);
					
		} catch (Exception e) {
			def = null;
		}

		return def;
	}
}
