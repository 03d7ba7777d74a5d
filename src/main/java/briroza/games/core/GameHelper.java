/*
 * Builds one GoogleApiClient for the Games API with itself as both the success callback and the
 * failure listener. Every connect attempt therefore ends in onConnected or onConnectionFailed and
 * is passed on as success or failure. onStart and onStop connect and disconnect, while isSignedIn
 * and getApiClient read the client's own state.
 */
package briroza.games.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the Play Games client and hands the result of each connection to its listener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "GameHelper";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient mGoogleApiClient;
	private final GameHelperListener mListener;

	public GameHelper(Activity activity, GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this).addApi(Games.API).build();
	}

	public void onStart(Activity activity) {
		mGoogleApiClient.connect();
	}

	/**
	 * Safe when the client was never connected.
	 */
	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		// Skips the call while an attempt is pending or the client is already up, so repeated taps
		// start no second attempt.
		if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())
			mGoogleApiClient.connect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only the code is logged; the listener learns nothing of which error it was.
		Log.d(TAG, "Sign-in failed, error " + result.getErrorCode());
		mListener.onSignInFailed();
	}
}
