// Stand-in for Google Analytics' Tracker: each hit is logged with its tracking id, screen name and
// fields instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		if (analytics.logLevel <= Logger.LogLevel.INFO)
			Log.i("GAv4", "Hit tid=" + trackingId + " cd=" + screenName + " " + params);
	}
}
