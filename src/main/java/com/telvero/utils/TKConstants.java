/*
 * Shared constants for request codes, string keys, setting identifiers, intent extras and actions,
 * and widget identifiers, plus methods that build download URLs from BitService parts. The URL
 * methods concatenate their pieces on every call and cache nothing. A path passed to
 * setHostFileUpgrade therefore shows up in the next getPrimaryUpgradeUrl result. Primary URLs
 * start from getHostFolder, while backup URLs start from BitService.getGitHub and the project
 * name.
 */
package com.telvero.utils;

import com.telvero.service.BitService;

public class TKConstants {

	/**
	 * Plain int codes with no built-in link to any handler; code that matches results compares the
	 * number only.
	 */
	public static final int REQUEST_PICK = 10;
	public static final int REQUEST_CROP = 11;
	public static final int ACTION_SET_PATTERN = 11;
	public static final int ACTION_DISABLE_LOCK = 1102;

	/**
	 * Unlike most KEY_ entries, whose values spell their own constant names, this value is a
	 * different string.
	 */
	public static final String KEY_SHARE_PREFERENCE_NAME = "SettingPreference";
	public static final String KEY_CUSTOM_TEXT = "KEY_CUSTOM_TEXT";
	public static final String KEY_DATE_COLOR = "KEY_DATE_COLOR";
	public static final String KEY_CLOCK_COLOR = "KEY_CLOCK_COLOR";
	public static final String KEY_TEXT_SIZE = "KEY_TEXT_SIZE";
	public static final String KEY_CLOCK_24H = "KEY_CLOCK_24H";
	public static final String KEY_CUSTOM_TEXT_COLOR = "KEY_CUSTOM_TEXT_COLOR";
	public static final String KEY_ALBUM = "KEY_ALBUM";
	public static final String KEY_ACCEPT_PRIVACY = "KEY_ACCEPT_PRIVACY";
	public static final String KEY_ENABLE_PRIVACY = "KEY_ENABLE_PRIVACY";
	public static final String KEY_ENABLE_NETWORK_TEXT = "KEY_ENABLE_NETWORK_TEXT";
	public static final String KEY_WALLPAPER_VERSION = "KEY_WALLPAPER_VERSION";
	public static final String KEY_NEED_UPDATE_WALLPAPER = "KEY_NEED_UPDATE_WALLPAPER";
	/**
	 * Any lookup uses the string value, not the constant name, so changing a value here changes
	 * which data is found; this one differs from its name.
	 */
	public static final String KEY_PATTERN = "LOCK_KEY_PATTERN1";
	public static final String KEY_RATE_CLICK_SETTING = "KEY_RATE_CLICK_SETTING";
	public static final String KEY_RATE_CLICK_HOME = "KEY_RATE_CLICK_HOME";
	public static final String KEY_RATE = "KEY_RATE";
	public static final String KEY_SHOW_DATE_TIME = "KEY_SHOW_DATE_TIME";
	public static final String KEY_APP_LOCK_ENABLE = "KEY_APP_LOCK_ENABLE";
	public static final String KEY_SHOW_RATE_APP = "KEY_SHOW_RATE_APP";
	public static final String KEY_APP_LAUNCH_COUNT = "KEY_APP_LAUNCH_COUNT";
	public static final String KEY_TOOL_CLICK = "KEY_TOOL_CLICK";
	public static final String KEY_DO_NOT_SHOW_RATE_APP = "KEY_DO_NOT_SHOW_RATE_APP";

	public static final String KEY_APP_LOCK_PATTERN = "KEY_APP_LOCK_PATTERN";
	public static final String KEY_HIDE_STATUS_BAR = "KEY_HIDE_STATUS_BAR";
	public static final String KEY_ALERT_SOUND_APPLOCK = "KEY_ALERT_SOUND_APPLOCK";
	public static final String KEY_AUTO_UPDATE_APP = "KEY_AUTO_UPDATE_APP";
	public static final String KEY_NEED_UPDATE_APP = "KEY_NEED_UPDATE_APP";
	public static final String KEY_APP_CONFIG_DATA = "KEY_APP_CONFIG_DATA";

	public static final String KEY_SELECTED_LANGUAGE = "KEY_SELECTED_LANGUAGE";
	public static final String KEY_LANGUAGE_INDEX = "KEY_LANGUAGE_INDEX";
	/**
	 * A key name only; the count stored under it is kept by other code.
	 */
	public static final String KEY_WRONG_PASS_COUNT = "KEY_WRONG_PASS_COUNT";

	public static final String KEY_LAST_NEW_VERSION = "KEY_LAST_NEW_VERSION";

	public static final String KEY_USE_PATTERN_LOCK = "KEY_USE_PATTERN_LOCK";

	public static final String KEY_ENABLE_LOCK_SCREEN = "KEY_ENABLE_LOCK_SCREEN";
	public static final String KEY_ENABLE_CUSTOM_TEXT = "KEY_ENABLE_CUSTOM_TEXT";
	public static final String KEY_RETRY_APPLOCK_COUNTER = "KEY_RETRY_APPLOCK_COUNTER";

	public static final String KEY_SAVEMODE_APPLOCK = "KEY_SAVEMODE_APPLOCK";

	public static final String KEY_APPLOCK_ACTIVITY = "KEY_APPLOCK_ACTIVITY";

	public static final String KEY_COUNT_RESUM = "KEY_COUNT_RESUM";
	public static final String KEY_ADS_EXIT_APP = "KEY_ADS_EXIT_APP";

	public static final String KEY_INTER_ID = "KEY_INTER_ID";
	public static final String KEY_ADS_BANNER_ID = "KEY_ADS_BANNER_ID";

	public static final String KEY_COUNT_SET_STYLE = "KEY_COUNT_SET_STYLE";

	public static final String KEY_SET_IMAGE_NODE = "KEY_SET_IMAGE_NODE";
	public static final String KEY_NODE_DIAMETER = "KEY_NODE_DIAMETER";
	public static final String KEY_AUTO_FAV_APP_APPLOCK = "KEY_AUTO_FAV_APP_APPLOCK";
	public static final String KEY_HOME_LOCK_ON = "KEY_HOME_LOCK_ON";
	public static final String KEY_HOME_NOTI_ON = "KEY_HOME_NOTI_ON";
	public static final String KEY_NOTI_BUS_EVENT = "KEY_NOTI_BUS_EVENT";
	public static final String KEY_PIN_ON_STATUS = "KEY_PIN_ON_STATUS";
	public static final String KEY_UNLOCK_APP_SUCCESSFULL = "KEY_UNLOCK_APP_SUCCESSFULL";
	public static final String KEY_UNLOCK_SCREEN_SUCCESSFULL = "KEY_UNLOCK_SCREEN_SUCCESSFULL";
	public static final String KEY_SET_PASS_SUCCESS = "KEY_SET_PASS_SUCCESS";
	public static final String KEY_WALLPAPER_PREVIEW_ACTIVITY = "KEY_WALLPAPER_PREVIEW_ACTIVITY";
	public static final String KEY_DATE_FIRST_LAUNCH = "KEY_DATE_FIRST_LAUNCH";

	public static final String KEY_SLIDE_TO_UNLOCK = "KEY_SLIDE_TO_UNLOCK";

	public static final String KEY_SELECT_WALLPAPER = "KEY_SELECT_WALLPAPER";
	/**
	 * The value repeats the name's spelling exactly; string keys compare exactly, so correcting it
	 * would point lookups at a different key.
	 */
	public static final String KEY_UNLOCK_VIBARATE = "KEY_UNLOCK_VIBARATE";

	public static final String KEY_SECURITY_QUESTION_NUM = "KEY_SECURITY_QUESTION_NUM";
	public static final String KEY_SECURITY_QUESTION_KEY = "KEY_SECURITY_QUESTION_KEY";

	public static final String KEY_LAST_UPDATE_DATA = "KEY_LAST_UPDATE_DATA";
	public static final String KEY_HOME_GIFT_CLICK = "KEY_HOME_GIFT_CLICK";

	/**
	 * The lower-case l in the value is part of the key, because string comparison is
	 * case-sensitive.
	 */
	public static final String KEY_SHORTCUT_INSTALlED = "KEY_SHORTCUT_INSTALlED";

	public static final String KEY_LOCK_SCREEN_PAGER_PATTERN = "KEY_LOCK_SCREEN_PAGER_PATTERN";
	public static final String KEY_LOCK_SCREEN_PAGER_WIDGET = "KEY_LOCK_SCREEN_PAGER_WIDGET";

	public static final String KEY_LAST_UPDATE_POPUP_ADS = "KEY_LAST_UPDATE_POPUP_ADS";
	public static final String KEY_LAST_UPDATE_APP_EXCHANGE = "KEY_LAST_UPDATE_APP_EXCHANGE";

	public static final String KEY_ADMOB_APP_ID = "KEY_ADMOB_APP_ID";
	/**
	 * The two delay keys, like the other entries here, store no number themselves; the units of
	 * any value stored under them are not set in this class.
	 */
	public static final String KEY_ADMOB_BANNER_DELAY = "KEY_ADMOB_BANNER_DELAY";
	public static final String KEY_ADMOB_INTERSTITIAL_DELAY = "KEY_ADMOB_INTERSTITIAL_DELAY";

	public static final String ACTIVITY_WALL_LOCAL = "ACTIVITY_WALL_LOCAL";

	public static final String EXTRA_LOCAL_WALLPAPER = "EXTRA_LOCAL_WALLPAPER";

	public static final String PAGER_APP_LOCK = "PAGER_APP_LOCK";
	public static final String PAGER_WALLPAPER = "PAGER_WALLPAPER";
	public static final String PAGER_TOOL = "PAGER_TOOL";
	public static final String PAGER_SETTINGS = "PAGER_SETTINGS";
	public static final String PAGER_LOCK_STYLE = "PAGER_LOCK_STYLE";

	public static final String WALLPAPER_MODE = "WALLPAPER_MODE";

	public static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Public and not final, so any code can change these bounds at runtime, and every reader sees
	 * the change.
	 */
	public static int MIN_APP_LOCK_SLEEP = 50;
	public static int MAX_APP_LOCK_SLEEP = 1000;

	/**
	 * A bare file name with no host or path.
	 */
	public static final String URL_PRIVACY = "Privacy_Policy_Ringtone.html";

	/**
	 * The request code SystemSettingUtils passes when it opens accessibility settings.
	 */
	public static final int REQUEST_ENABLE_ACCESSIBILITY = 1;
	public static final int NOTIFICATION_ID = 9011;
	/**
	 * Private and mutable, and changed only through setHostFileUpgrade. It has no leading
	 * separator because getHostFolder already ends with Slash.
	 */
	private static String HOST_FILE_UPGRADE = "data/app_update.json";
	public static final String HOST_FILE_POPUP_ADS = "data/wallpaper_main_product.json";
	/**
	 * Appended as-is by getBackupPopupAdsUrl.
	 */
	public static final String HOST_FILE_POPUP_ADS_BACKUP = "mainproasdasdwqefsadcfasfdasdf";
	/**
	 * The file name that getBackupUpgradeUrl appends after the project folder.
	 */
	public static final String HOST_FILE_UPGRADE_BACKUP_GIT = "appexchange";
	public static final String HOST_FILE_APP_EXCHANGE = "data/locker_app_exchange.json";

	/**
	 * Takes any string without checks. A null would make getPrimaryUpgradeUrl end in the text
	 * "null", since Java string concatenation prints null that way.
	 */
	public static void setHostFileUpgrade(String hostFileUpgrade) {
		HOST_FILE_UPGRADE = hostFileUpgrade;
	}

	/**
	 * Reads HOST_FILE_UPGRADE at call time, giving the getHostFolder pieces followed by
	 * "data/app_update.json" until setHostFileUpgrade replaces that path.
	 */
	public static String getPrimaryUpgradeUrl() {
		return getHostFolder() + HOST_FILE_UPGRADE;

	}

	/**
	 * The backup project folder, as AppConfig.gitUrl builds it, followed by the file name.
	 */
	public static String getBackupUpgradeUrl() {
		// Uses the fixed HOST_FILE_UPGRADE_BACKUP_GIT name, so setHostFileUpgrade has no effect on
		// this backup URL.
		return BitService.getGitHub() + BitService.GIT_PROJECT + BitService.Slash + HOST_FILE_UPGRADE_BACKUP_GIT;

	}

	public static String getPrimaryAppExchangeUrl() {
		// The getHostFolder pieces followed by "data/locker_app_exchange.json".
		return getHostFolder() + HOST_FILE_APP_EXCHANGE;

	}

	public static String getPrimaryPopupAdsUrl() {
		// The getHostFolder pieces followed by "data/wallpaper_main_product.json".
		return getHostFolder() + HOST_FILE_POPUP_ADS;

	}

	/**
	 * The backup project folder, as AppConfig.gitUrl builds it (GIT_PROJECT ends without a
	 * separator), followed by the file name.
	 */
	public static String getBackupPopupAdsUrl() {
		// Shares its prefix with getBackupUpgradeUrl and differs only in the appended file name.
		return BitService.getGitHub() + BitService.GIT_PROJECT + BitService.Slash + HOST_FILE_POPUP_ADS_BACKUP;

	}

	/**
	 * Rebuilt on each call, so it reflects BitService's current values and is never stored.
	 */
	public static String getHostFolder() {
		String hostPath = "";
		// HTTP followed by Slash twice, then Domain, Slash, TKFolder and a final Slash. The
		// trailing Slash lets the callers append file paths that start without one.
		hostPath = hostPath + BitService.HTTP + BitService.Slash + BitService.Slash;

		hostPath = hostPath + BitService.Domain + BitService.Slash;
		hostPath = hostPath + BitService.TKFolder + BitService.Slash;
		return hostPath;

	}

	/**
	 * Setting identifiers whose values repeat their names. On and off states are separate strings
	 * rather than one key with a flag.
	 */
	public static final String SETTING_BIT_APP_FOR_NOTI = "SETTING_BIT_APP_FOR_NOTI";
	public static final String SETTING_BIT_PRIVACY_MODE = "SETTING_BIT_PRIVACY_MODE";
	public static final String SETTING_BIT_LOCK_SCREEN_ON = "SETTING_BIT_LOCK_SCREEN_ON";
	public static final String SETTING_BIT_LOCK_SCREEN_OFF = "SETTING_BIT_LOCK_SCREEN_OFF";
	public static final String SETTING_BIT_ENABLE_NOTI = "SETTING_BIT_ENABLE_NOTI";
	public static final String SETTING_BIT_REMOVE_SYSTEM_LOCK = "SETTING_BIT_REMOVE_SYSTEM_LOCK";
	public static final String SETTING_BIT_24H_MODE = "SETTING_BIT_24H_MODE";
	public static final String SETTING_BIT_SHOW_DATE_TIME = "SETTING_BIT_SHOW_DATE_TIME";
	public static final String SETTING_BIT_SET_PATTERN = "SETTING_BIT_SET_PATTERN";
	public static final String SETTING_BIT_SECURITY_QUESTION = "SETTING_BIT_SECURITY_QUESTION";
	public static final String SETTING_BIT_TIME_COLOR = "SETTING_BIT_TIME_COLOR";
	public static final String SETTING_BIT_DATE_COLOR = "SETTING_BIT_DATE_COLOR";
	public static final String SETTING_BIT_SHOW_BOTTOM_TEXT = "SETTING_BIT_SHOW_BOTTOM_TEXT";
	public static final String SETTING_BIT_NETWORK_NAME = "SETTING_BIT_NETWORK_NAME";
	public static final String SETTING_BIT_BOTTOM_TEXT_COLOR = "SETTING_BIT_BOTTOM_TEXT_COLOR";
	/**
	 * This ON/OFF pair, like the lock-screen pair above, is two distinct identifiers that callers
	 * must tell apart.
	 */
	public static final String SETTING_BIT_PIN_ON_STATUS_ON = "SETTING_BIT_PIN_ON_STATUS_ON";
	public static final String SETTING_BIT_PIN_ON_STATUS_OFF = "SETTING_BIT_PIN_ON_STATUS_OFF";
	public static final String SETTING_BIT_SELECT_LANGUAGE = "SETTING_BIT_SELECT_LANGUAGE";
	public static final String SETTING_BIT_UNLOCK_SOUND = "SETTING_BIT_UNLOCK_SOUND";
	public static final String SETTING_BIT_SLIDE_TO_UNLOCK = "SETTING_BIT_SLIDE_TO_UNLOCK";
	public static final String SETTING_BIT_FEEDBACK = "SETTING_BIT_FEEDBACK";
	public static final String SETTING_BIT_DONATE = "SETTING_BIT_DONATE";
	public static final String SETTING_BIT_HELP = "SETTING_BIT_HELP";

	public static final String SETTING_SHARE_APP = "SETTING_SHARE_APP";

	public static final String KEY_OUTPUT_NAME = "KEY_OUTPUT_NAME";
	public static final String KEY_SOURCE = "KEY_SOURCE";
	public static final String KEY_SET_WALLPAPER = "KEY_SET_WALLPAPER";

	public static final String KEY_DOWNLOAD_LOCATION = "KEY_DOWNLOAD_LOCATION";
	/**
	 * A relative default made of two folder names joined by one slash, with no storage root.
	 */
	public static final String KEY_DOWNLOAD_LOCATION_DEFAULT = "BitBrowser/Download";

	public static final String SETTING_BIT_IMAGE_NODE = "SETTING_BIT_IMAGE_NODE";

	public static final String SELECTED_SHAPE = "SELECTED_SHAPE";

	public static final String ACTION_CHANGE_WALLPAPER = "ACTION_CHANGE_WALLPAPER";
	public static final String EXTRA_WALLPAPER = "EXTRA_WALLPAPER";
	public static final String EXTRA_TIME = "EXTRA_TIME";
	public static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";
	/**
	 * The value is "NOTIFICATION", not the constant's name.
	 */
	public static final String EXTRA_NOTIFICATION = "NOTIFICATION";
	/**
	 * Widget identifiers; each value repeats its name, so matching a stored or passed string
	 * against these needs the exact spelling.
	 */
	public static final String WIDGET_CAMERA = "WIDGET_CAMERA";
	public static final String WIDGET_FLASH = "WIDGET_FLASH";
	public static final String WIDGET_WIFI = "WIDGET_WIFI";
	public static final String WIDGET_BLUETOOTH = "WIDGET_BLUETOOTH";
	public static final String WIDGET_ORIENTATION = "WIDGET_ORIENTATION";
	public static final String WIDGET_PLAY_MUSIC = "WIDGET_PLAY_MUSIC";
	public static final String WIDGET_RING = "WIDGET_RING";
	public static final String WIDGET_VIBRATE = "WIDGET_VIBRATE";
	public static final String WIDGET_3G = "WIDGET_3G";
	public static final String WIDGET_CLOCK = "WIDGET_CLOCK";
	public static final String WIDGET_BRIGHTNESS = "WIDGET_BRIGHTNESS";
	public static final String WIDGET_SETTINGS = "WIDGET_SETTINGS";
	public static final String WIDGET_CALCULATOR = "WIDGET_CALCULATOR";

	/**
	 * A lower-case value, unlike the upper-case keys around it.
	 */
	public static final String CROPPED_ITEM = "cropped_temp";

	public static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	public static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

	/**
	 * Action strings in dotted form. Intent actions match only on the exact string, so sender and
	 * receiver must both use these constants.
	 */
	public static final String ACTION_CATCH_NOTIFICATION = "com.accessibility.CATCH_NOTIFICATION";

	public static final String ACTION_REMOVE_NOTIFICATION = "com.accessibility.REMOVE_NOTIFICATION";

	public static final String TEXT_FONT = "TEXT_FONT";

	/**
	 * A font file name with its extension and no folder.
	 */
	public static final String TEXT_FONT_DEFAULT = "Roboto-Light.ttf";

}
