package briroza.games.core;

import android.provider.Settings;

/**
 * Values read once from the device. Read after BrirozaCoreActivity.onCreate has run.
 */
public class CommonConstant {
	public static final String DEVICE_ID = Settings.Secure.getString(
			BrirozaCoreActivity._shareInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
}
