/*
 * Holds the app's shared constants (lock codes, file names, list attribute keys) and mutable
 * global state in static fields. LoadSettings and SaveSettings move LaunchCounter and isLocked
 * between these fields and private SharedPreferences named H2D_PREFS. mContext must be assigned
 * before either call.
 */
package biz.ralsavio.axhym;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

	public static final int alfaOn = 100;
	public static final int alfaOff = 255;

	/**
	 * Lock codes are distinct ints from 0 to 4, with LOCK_NO (0) meaning no lock.
	 */
	public static final int LOCK_NO = 0;
	public static final int LOCK_RATE = 1;
	public static final int LOCK_BUY = 2;
	public static final int LOCK_POLL = 3;
	public static final int LOCK_VIDEO = 4;

	/**
	 * Starts true. LoadSettings also falls back to true when the "ItemsLock" key has never been
	 * saved.
	 */
	public static boolean isLocked = true;

	public static int serverPref;


	public static final String namePxApp = "app";
	public static final String namePxStep = "step_";
	public static final String namePxLesson = "lesson";
	public static final String nameNoMedia = ".nomedia";
	public static final String xmlCategoriesFile = "categorylist.xml";
	public static final String xmlDataFile = "maindatalist.xml";
	public static final String xmlDataFile2 = "maindata2.xml";
	public static final String xmlDataFixFile = "maindatalist_fix.xml";
	public static final String xmlListFile = "listdata.xml";
	public static final String imgIconFile = "icon_";	
	public static final String imgIconLockFile = "icon_lock.png";	
	public static final String imgLoadedFile = "icon_loaded.png";	
	public static final String imgBackgorundFile = "bg.png";
	public static final String imgExt = ".png";
	public static final String imgExt2 = ".jpg";
	public static final String zipAssets = "assets.zip";	

	public static final long MaxLaunchCounter = 3;

	public static final String appNEW = "new";
	public static final String appUPD = "upd";
	public static final String appHIDE = "hide";
	public static final String appSAME = "";

	/**
	 * Re-fetched at the start of both LoadSettings and SaveSettings, so neither depends on the
	 * other having run first.
	 */
	private static SharedPreferences settings;
	private static final String PREFS_NAME = "H2D_PREFS";

	/**
	 * Persisted under the key "LaunchCounter". Changes stay in memory until SaveSettings runs.
	 */
	public static long LaunchCounter = 0;

	public static String ServerURL = "";

	public static String ATTRIBUTE_NAME_TEXT = "text";
	public static String ATTRIBUTE_NAME_TEXT2 = "text2";
	public static String ATTRIBUTE_NAME_IMAGE = "image";
	public static String ATTRIBUTE_NAME_IMAGE_LOCK = "image2";
	public static String ATTRIBUTE_NAME_LOCK = "lock";
	public static String ATTRIBUTE_NAME_ORDER = "order";
	public static String ATTRIBUTE_NAME_ID = "id";
	public static String ATTRIBUTE_NAME_IMAGE_STATUS = "status";
	public static String ATTRIBUTE_NAME_LOADED = "loaded";
	public static String ATTRIBUTE_NAME_LOADING = "loading";
	public static String ATTRIBUTE_NAME_PROGRESS = "progress";
	public static String ATTRIBUTE_NAME_CATEGORY = "category";
	public static String ATTRIBUTE_NAME_RATE = "rate";
	public static String ATTRIBUTE_NAME_RATE2 = "ratedescr";

	public static Context mContext;

	public static String country;
	public static String serie;
	public static String deviceId;

	public static void LoadSettings() {

		// mContext must be assigned before this call, otherwise a NullPointerException is thrown.
		settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns 0 on a first run, when nothing has been stored yet.
		LaunchCounter = settings.getLong("LaunchCounter", 0);

		isLocked = settings.getBoolean("ItemsLock", true);

	}

	/**
	 * Writes both persisted fields together, so an unloaded isLocked (still true) would overwrite
	 * a stored false.
	 */
	public static void SaveSettings() {

		settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong("LaunchCounter", LaunchCounter);

		editor.putBoolean("ItemsLock", isLocked);

		// commit writes to storage synchronously on the calling thread. Its boolean success result
		// is not checked here.
		editor.commit(); 

	}

}
