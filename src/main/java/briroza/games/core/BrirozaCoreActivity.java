/*
 * Hosts the game and exposes static entry points that all reach the one instance stored in
 * _shareInstance during onCreate. Those entry points post work to the UI thread for leaderboard
 * sign-in and scores, sharing, interstitial ads and analytics. Several of them hand the work to
 * small Runnable classes that read static fields set just before the post. Plain settings go to
 * private SharedPreferences. Encrypted values are written as Base64 text files in the app's files
 * directory, named by an MD5 of their key. A Facebook post is staged in listParams and completed
 * once a session is open.
 */
package briroza.games.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrirozaCoreActivity extends BaseGameActivity implements GameHelper.GameHelperListener {
	protected static final boolean isFullVersion = true;

	protected int notReadyShowAdsCounter = 0;
	protected InterstitialAd interstitial = null;
	/**
	 * Set by SignInRunnable; until it is set, onStart skips starting the game helper.
	 */
	public boolean isStartGoolePlayGameServices = false;
	public static String twitterContent;
	/**
	 * Score waiting for the leaderboard: SubmitScore stores it, and SubmitScoreRunnable or
	 * onSignInSucceeded clears it to zero once it is submitted.
	 */
	static double totalScore;
	private static final String TAG = "BrirozaCoreActivity";

	private static final String PROPERTY_FULL_ID = "UA-00000000-0";
	private static final String PROPERTY_FREE_ID = "UA-00000000-0";
	private static final String SCREEN_FULL_LABEL = "Android Full";
	private static final String SCREEN_FREE_LABEL = "Android Free";

	private static final String tag = "BrirozaCoreActivity";

	private static final boolean IS_SAMSUNG_STORE = false;
	private static final boolean IS_AMAZON_STORE = false;
	private static final boolean IS_NOKIA_STORE = false;
	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	static final int REQUEST_LEADERBOARD = 10001;
	/**
	 * Set in onCreate; every static method here dereferences it, so none of them may run before
	 * the activity is created.
	 */
	static BrirozaCoreActivity _shareInstance = null;
	/**
	 * True after the last interstitial load failed and false after a load succeeds;
	 * showInterstitial shows nothing while it is true.
	 */
	boolean isInterstitialLoadFailed;
	/**
	 * Pending Facebook post fields in the order name, link, description, picture;
	 * postToFacebookWall fills them and startPostFacebook empties them once a dialog is shown.
	 */
	public List<String> listParams = new ArrayList<String>();
	static String strShareContent;

	private static final String prefActivate = "activatePref";
	/**
	 * strKey2, strValue2 and strPass2 hand a save request to SaveCurrentLevelRunnable, which reads
	 * them only when it runs on the UI thread, so a second call made before then replaces the
	 * values.
	 */
	static String strKey2;
	static String strValue2;
	static boolean isSleepModeEnable;
	static String strPass2;
	private static String _firstMailName;

	private static String strKey1;
	private static String strValue1;
	private static String strPass1;

	// Analytics trackers used by the app
	enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
	}

	/**
	 * Holds one Tracker per TrackerName, filled lazily by getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public static void authenticateLocalPlayer() {
		// Posted to the UI thread; SignInRunnable does nothing when the player is already signed
		// in.
		_shareInstance.runOnUiThread(new SignInRunnable());
	}

	private boolean checkAccountIsPresent(String email) {
		// A null or empty email returns false without querying accounts; otherwise it is compared
		// against each Google account name ignoring case.
		if (email != null && (!"".equals(email))) {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			for (Account account : accounts) {
				if (email.equalsIgnoreCase(account.name))
					return true;

			}
		}

		return false;
	}

	final void createInterstitialAds() {
		// Both fields are reset so the new ad object starts with no recorded failure.
		notReadyShowAdsCounter = 0;
		isInterstitialLoadFailed = false;

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

		// Create ad request.
		AdRequest adRequest = getAdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// The callbacks keep isInterstitialLoadFailed in step with the most recent load result.
		interstitial.setAdListener(new AdListener() {
			final public void onAdClosed() {
				// When Intestitial ad's closed, we load a new request.
				AdRequest adRequest = getAdRequest();

				// Reloading on close keeps an ad loading or ready for the next showInterstitial
				// call.
				interstitial.loadAd(adRequest);
			}

			final public void onAdFailedToLoad(int errorCode) {
				isInterstitialLoadFailed = true;
				super.onAdFailedToLoad(errorCode);
			}

			final public void onAdLoaded() {
				isInterstitialLoadFailed = false;
				super.onAdLoaded();
			}
		});
	}

	public static String cryptAES256(String str, String pass, boolean isDecrypt) {
		String result = null;
		// Null or empty input returns null before any Crypto is built; any exception while
		// encrypting or decrypting also yields null, so callers see the same result for both
		// cases.
		if (str == null || "".equals(str))
			return null;
		try {
			Crypto crypto = new Crypto(pass);
			if (isDecrypt)
				result = crypto.decryptAsBase64(str);
			else
				result = crypto.encryptAsBase64(str);

		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * @return an ad request for creating ads.
	 */
	final AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static int getAndroidVersion() {

		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getDeviceID() {

		return CommonConstant.DEVICE_ID;
	}

	public native int getBackActionInGame();

	public String getFirstMarketEmail() {
		// Returns the name of the first Google account, or an empty string when there is none or
		// the lookup throws.
		String result = "";
		try {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			if (accounts.length > 0) {
				result = accounts[0].name;
			}
		} catch (Exception ex) {
		}
		return result;
	}

	private native byte[] getGlobalKeyData();

	/**
	 * Decoding is strict US-ASCII: any byte outside 0 to 127 makes decode throw, and the result is
	 * then an empty string rather than a partial one.
	 */
	public String getGlobalKey() {
		String result = "";
		byte[] globalKeyData = getGlobalKeyData();
		ByteBuffer buffer = ByteBuffer.wrap(globalKeyData);

		Charset charset = Charset.forName("US-ASCII");
		CharsetDecoder decoder = charset.newDecoder();
		decoder.onMalformedInput(CodingErrorAction.REPORT);
		decoder.onUnmappableCharacter(CodingErrorAction.REPORT);

		try {
			CharBuffer charBuffer = decoder.decode(buffer);
			result = charBuffer.toString();
		} catch (CharacterCodingException ex) {
			result = "";
		}
		return result;
	}

	public byte[] getGlobalVectorKey() {
		return getVectorKey();
	}

	/**
	 * Reads the older preference entry first. If one exists, it is decrypted, rewritten as a file,
	 * and the entry is removed so later reads use the file. Otherwise the file named by
	 * md5(strKey) is read. Any exception gives null.
	 */
	public static String getEncryptValueForKey(String strKey, String strPass) {

		String result = null;
		try {
			SharedPreferences prefs = _shareInstance.getSharedPreferences(prefActivate, Context.MODE_PRIVATE);
			String strEncrypt = prefs.getString(strKey, null);
			// A value still held in preferences is migrated: it is decrypted, rewritten as a file,
			// then removed. For keys other than CurrentLevelBak the file is written synchronously
			// before the entry is removed, so an interruption leaves the preference for the next
			// read to retry.
			if (strEncrypt != null) {

				Crypto crypto = new Crypto(strPass);
				result = crypto.decryptAsBase64(strEncrypt);
				// start save encrypt value to file for new version save data to
				// file
				saveEncryptValueForKey(strKey, result, strPass);
				SharedPreferences.Editor e = prefs.edit();
				e.remove(strKey);
				e.commit();
			} else // Read new file format
			{
				// Newer values live in a file named by md5 of the key; a missing file is logged
				// and gives null.
				result = readEncryptedFileAsString(md5(strKey), strPass);
			}

		} catch (Exception ex) {
		}

		return result;

	};

	public static String getStringSettingValue(String key) {

		// Returns null when the key was never saved.
		SharedPreferences prefs = _shareInstance.getSharedPreferences(prefActivate, Context.MODE_PRIVATE);
		return prefs.getString(key, null);

	}

	public static boolean isJailbroken() {
		return new Root().isDeviceRooted();
	}

	private native byte[] getLocalCertificateAppend();

	public String getLocalCerAppend() {
		// Unlike getGlobalKey, a decoding failure leaves null here, not an empty string.
		String ret = null;
		byte[] localCertificateAppendData = getLocalCertificateAppend();

		ByteBuffer buffer = ByteBuffer.wrap(localCertificateAppendData);
		Charset charset = Charset.forName("US-ASCII");
		CharsetDecoder decoder = charset.newDecoder();
		decoder.onMalformedInput(CodingErrorAction.REPORT);
		decoder.onUnmappableCharacter(CodingErrorAction.REPORT);

		try {
			CharBuffer charBuffer = decoder.decode(buffer);
			ret = charBuffer.toString();
		} catch (CharacterCodingException ex) {
		}
		return ret;
	}

	/**
	 * Synchronized so two threads cannot create separate Trackers for the same name; each name
	 * gets its Tracker once, from the same property id, and later calls return the cached one.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;

			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_FULL_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(PROPERTY_FULL_ID);
			} else if (trackerId == TrackerName.ECOMMERCE_TRACKER) {
				t = analytics.newTracker(PROPERTY_FULL_ID);
			}
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	private native byte[] getVectorKey();

	// Facebook session
	private UiLifecycleHelper uiHelper;

	public void createNewFacebookTask() {
		// PostFacebookTask ignores the empty argument and does no background work; its
		// onPostExecute on the UI thread either posts or opens a session.
		new PostFacebookTask(this).execute("");
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a Back key press is consumed; every other key event, including the Back release,
		// returns false without calling the superclass. The exit prompt appears only when
		// getBackActionInGame returns 0; otherwise the press is consumed with nothing shown.
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				result = true;
				if (getBackActionInGame() == 0)
					showExitGameMessage();
				break;
			}
		}
		return result;
	}

	public void doSaveEncryptValueForKey(String strKey, String strValue, String strPass) {
		SaveEncryptDataTask task = new SaveEncryptDataTask();
		// The fourth argument is null; doInBackground reads only the first three.
		task.execute(strKey, strValue, strPass, null);
	}

	private class SaveEncryptDataTask extends AsyncTask<String, Integer, List<String>> {
		@Override
		protected void onPostExecute(List<String> result) {
		}

		@Override
		protected List<String> doInBackground(String... params) {
			String strKey = params[0];
			String strValue = params[1];
			String strPass = params[2];
			FileWriter writer = null;
			try {
				Crypto crypto = new Crypto(strPass);
				String encrypt = crypto.encryptAsBase64(strValue);

				// This file is named by the raw key, while the synchronous branch of
				// saveEncryptValueForKey names its files by md5 of the key.
				File file = new File(_shareInstance.getFilesDir(), strKey);
				writer = new FileWriter(file);
				writer.write(encrypt);
				// A successful write returns from inside the try, and the finally block still
				// closes the writer.
				return null;
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}

	public static void saveEncryptValueForKey(String strKey, String strValue, String strPass) {
		// Writes to the CurrentLevelBak key leave the calling thread. The values are parked in
		// static fields, and SaveCurrentLevelRunnable starts SaveEncryptDataTask from the UI
		// thread, where AsyncTask.execute has to be called. Any other key is encrypted and written
		// synchronously.
		if (strKey.equalsIgnoreCase("CurrentLevelBak")) {
			strKey2 = strKey;
			strValue2 = strValue;
			strPass2 = strPass;
			_shareInstance.runOnUiThread(new SaveCurrentLevelRunnable());
		} else {
			FileWriter writer = null;
			String fileName = md5(strKey);
			try {
				Crypto crypto = new Crypto(strPass);
				String encrypt = crypto.encryptAsBase64(strValue);

				File file = new File(_shareInstance.getFilesDir(), fileName);
				// FileWriter replaces any earlier content, so the file holds only the latest
				// encrypted value; IO errors are only logged.
				writer = new FileWriter(file);
				writer.write(encrypt);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}

	}

	/**
	 * Method which enter hash coded string representation of a string
	 * 
	 * @param s
	 *            -- String which needs to be hashed
	 * @return The hash of the String
	 */
	public static String md5(final String s) {
		String md5 = "";

		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of a non-ASCII key depends
			// on that charset.
			digest.update(s.getBytes());
			// BigInteger drops leading zeros, so the hex string is shorter than 32 characters when
			// the digest starts with zero bits. For example, a digest whose first byte is 0x0a
			// gives a name starting with a, not 0a. Writers and readers both call this method, so
			// the names still match.
			md5 = new BigInteger(1, digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	public static void openURL(String theUrl) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl));
		_shareInstance.startActivity(i);
	}

	// This function used for facebook
	public static void postToFacebookWall(String name, String caption, String description, String linkUrl) {
		// The second entry is the store link built from the package name. linkUrl becomes the
		// fourth entry, which startPostFacebook sends as the picture.
		String gplayUrl = "https://play.google.com/store/apps/details?id=" + _shareInstance.getPackageName();
		_shareInstance.listParams.clear();
		_shareInstance.listParams.add(name);
		_shareInstance.listParams.add(gplayUrl);
		_shareInstance.listParams.add(description);
		_shareInstance.listParams.add(linkUrl);

		// The task is created on the UI thread because an AsyncTask must be started there.
		_shareInstance.runOnUiThread(new Runnable() {
			public void run() {
				_shareInstance.createNewFacebookTask();
			}
		});
	}

	public static void postToTwitter(String text) {
		twitterContent = text;
		_shareInstance.runOnUiThread(new Runnable() {
			public void run() {
				// Uri.encode escapes the text so spaces and symbols survive as a query parameter.
				String buildString = "http://www.twitter.com/intent/tweet?text=" + Uri.encode(twitterContent);

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildString));
				_shareInstance.startActivity(intent);

			}
		});
	}

	public static String readEncryptedFileAsString(String filePath, String strPass) {
		String result = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(_shareInstance.getFilesDir(), filePath)));
			// Only the first line is decrypted; an empty file gives null, and so does a missing
			// file, which is also logged.
			String line = reader.readLine();
			if (line != null) {
				Crypto crypto = new Crypto(strPass);
				result = crypto.decryptAsBase64(line);
			}
		} catch (FileNotFoundException ex) {
			Log.e(TAG, ex.toString());
		} catch (IOException ex) {
			Log.e(TAG, ex.toString());
		}
		// an IOException could occur here.
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static void saveSettingValue(String key, String value) {

		try {

			if (key != null) {
				// A null key is skipped. Storing a null value removes the key, so later reads
				// return null.
				SharedPreferences prefs = _shareInstance.getSharedPreferences(prefActivate, Context.MODE_PRIVATE);
				SharedPreferences.Editor e = prefs.edit();
				e.putString(key, value);
				e.commit();
			}
		} catch (Exception ex) {
		}

	}

	public static void shareNow(String text) {
		strShareContent = text;
		_shareInstance.runOnUiThread(new Runnable() {
			public void run() {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, strShareContent);
				sendIntent.setType("text/plain");
				_shareInstance.startActivity(Intent.createChooser(sendIntent, "Share now"));
			}
		});

	}

	public static void SubmitScore(double score, int status) {
		totalScore = score;
		// The score is stored before the check, so a zero or negative score replaces any pending
		// one and nothing is submitted.
		if (score <= 0)
			return;
		// Example: SubmitScore(1250.9, s) stores 1250.9, and SubmitScoreRunnable submits 1250 once
		// the player is signed in.
		_shareInstance.runOnUiThread(new SubmitScoreRunnable());

	}

	private void showExitGameMessage() {
		// create class object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle("Information");

		// set dialog message
		builder.setMessage("Do you want to exit game ?");
		builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Yes finishes the activity; the dialog is not cancelable, so only its buttons
				// close it.
				finish();
			}
		}).setNegativeButton("No", new ExitCancelListener(this));

		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show alert
		alertDialog.show();
	}

	public static void showInterstitial() {
		_shareInstance.runOnUiThread(new Runnable() {
			public void run() {

				if (_shareInstance.interstitial != null) {

					// Shows only an ad that finished loading and whose latest load did not fail;
					// otherwise nothing happens, and no reload is started here.
					if (_shareInstance.interstitial.isLoaded() && !_shareInstance.isInterstitialLoadFailed) {
						_shareInstance.interstitial.show();
					}

				}
			}
		});

	}

	public static void showLeaderBoard() {
		_shareInstance.runOnUiThread(new ShowLeaderboardRunnable());
	}

	public static void showRateApp() {
		_shareInstance.runOnUiThread(new Runnable() {
			public void run() {
				String url = "http://play.google.com/store/apps/details?id=" + _shareInstance.getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				_shareInstance.startActivity(i);
			}
		});
	}

	public static void trackUserClickedButton(String label, int value) {
		// Sends a ui_action/button_press event with the given label and value through the cached
		// app tracker.
		_shareInstance.getTracker(TrackerName.APP_TRACKER).send(
				new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel(label)
						.setValue(value).build());
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	void complain(String message) {
		Log.e(tag, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the Facebook helper so that the outcome of a pending share dialog
		// reaches these logging callbacks.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				String logString = "onFacebookDialogError: data=" + data + ", error=";
				if (error != null)
					logString += error.getMessage();
				Log.d(tag, logString, error);

			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				String logString = "onFacebookDialogComplete: pendingCall=" + pendingCall + ", data=" + data;
				Log.d(tag, logString);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first, because the static entry points and the Facebook callbacks reach the
		// activity through this field.
		_shareInstance = this;
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("TheMazeRunner GooglePlay");

		GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		t.send(new HitBuilders.AppViewBuilder().build());

		this.createInterstitialAds();

		// Facebook
		uiHelper = new UiLifecycleHelper(this, sessionFacebookCallback);
		// uiHelper is created here and used by every later lifecycle override, so none of them may
		// run before onCreate.
		uiHelper.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {

		uiHelper.onDestroy();

		super.onDestroy();
	}

	@Override
	public void onSignInFailed() {
		Toast.makeText(_shareInstance, "Fail to login with Game Services", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSignInSucceeded() {
		// Submits a score that was held back while the player was signed out, then clears it so it
		// is sent only once.
		if (totalScore > 0) {

			String myAppLeaderboard = _shareInstance.getString(R.string.leaderboard_leader_board);
			Games.Leaderboards.submitScore(_shareInstance.mHelper.getApiClient(), myAppLeaderboard, (long) totalScore);
			Toast.makeText(_shareInstance, "Your score is submitted", Toast.LENGTH_SHORT).show();
			totalScore = 0;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		uiHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The helper is started only after authenticateLocalPlayer has set the flag.
		if (isStartGoolePlayGameServices)
			mHelper.onStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The helper is stopped unconditionally, even if onStart never started it.
		mHelper.onStop();

	}

	public void sendEmail(Context context, String[] to, String subject, String msgBody, String dialogTitle) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// Any exception from starting the chooser is turned into an error alert through complain.
		try {
			context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
		} catch (Exception e) {
			complain("Sorry, your device can't send email.");
		}
	}

	void showAlertDialog(String title, String message) {
		// create class object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle(title);

		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show alert
		alertDialog.show();
	}

	public void showNotLoginGameMessage(String message) {
		// create class object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle("Info");

		// set dialog message
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Yes", new SignInRetryListener(this))
				.setNegativeButton("No", new NotLoginCancelListener(this));

		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show alert
		alertDialog.show();
	}

	public void startPostFacebook(Session session){
		// Needs an open session and staged params. The list is cleared after a dialog is shown, so
		// repeated session callbacks do not post the same content twice. The native share dialog
		// is used when the Facebook app supports it; otherwise a web feed dialog is used.
		if (session.isOpened() && listParams.size() > 0) {
			// Use the native share dialog when the Facebook app supports it
			if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						_shareInstance).setName(listParams.get(0)).setLink(listParams.get(1))
						.setDescription(listParams.get(2)).setPicture(listParams.get(3))
						.build();
				_shareInstance.uiHelper.trackPendingDialogCall(shareDialog
						.present());

				listParams.clear();
				return;
			} else {

				Bundle postParams = new Bundle();
				postParams.putString("name", listParams.get(0));
				postParams.putString("link", listParams.get(1));
				postParams.putString("description", listParams.get(2));
				postParams.putString("picture", listParams.get(3));

				WebDialog dialog = new WebDialog.FeedDialogBuilder(
						_shareInstance, Session.getActiveSession(), postParams)
						.setOnCompleteListener(
								new WebDialog.OnCompleteListener() {
									@Override
									public void onComplete(Bundle values, FacebookException error) {
									}
								})
						.build();
				dialog.show();
				listParams.clear();
			}
		}
	}

	/**
	 * Every session state change calls startPostFacebook, which acts only once the session is open
	 * and params are staged.
	 */
	public Session.StatusCallback sessionFacebookCallback = new SessionFacebookCallback(this);

	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};
}
