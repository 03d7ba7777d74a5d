// Stand-in for Google Analytics' Logger: only the level setting this project calls.
package com.google.android.gms.analytics;

public interface Logger {
	void setLogLevel(int level);

	final class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
		public static final int WARNING = 2;
	}
}
