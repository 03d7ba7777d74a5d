// Stand-in for Google Play services' ConnectionResult: only the members this project calls.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	private final int statusCode;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		this.statusCode = statusCode;
	}

	public int getErrorCode() {
		return statusCode;
	}
}
