package briroza.games.core;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted.
 */
public class Root {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su" };

	/**
	 * True for a build signed with test keys or when an su binary stands on one of the usual paths.
	 */
	public boolean isDeviceRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		for (String path : SU_PATHS) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
