// Stand-in for Google Analytics' GoogleAnalytics: no analytics server is reached; trackers log their
// hits on this device when the log level is INFO or finer.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;
	int logLevel = Logger.LogLevel.WARNING;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public Logger getLogger() {
		return new Logger() {
			public void setLogLevel(int level) {
				logLevel = level;
			}
		};
	}
}
