// Stand-in for Google Play services' GoogleApiClient: no Google server or Play services app is
// reached. connect() answers on the main looper: it succeeds when the device has a Google account,
// else it fails with SIGN_IN_REQUIRED.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	/**
	 * Declares only onConnected; the library's ConnectionCallbacks also has onConnectionSuspended,
	 * which this stub never calls.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/**
		 * The API is ignored here, while the library registers it with the client it builds.
		 */
		public Builder addApi(Api<?> api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private boolean connecting;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		if (connected || connecting)
			return;
		connecting = true;
		handler.post(new Runnable() {
			public void run() {
				connecting = false;
				if (AccountManager.get(builder.context).getAccountsByType("com.google").length > 0) {
					connected = true;
					builder.callbacks.onConnected(null);
				} else {
					builder.failedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
				}
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		connected = false;
		connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
