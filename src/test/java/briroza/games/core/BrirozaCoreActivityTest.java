/*
 * Drives BrirozaCoreActivity under Robolectric, with NativeLibraryShadow answering its native
 * methods and the Play services classes answering on the main looper. Each test checks what a game
 * entry point leaves behind: logs, toasts, dialogs, started intents or stored values. Every test
 * begins from a newly set-up activity, a zero totalScore and a paused AsyncTask executor, so
 * background work runs only on background.runAll(). Work posted to the main looper runs only on
 * idle(), which is why steps that sign in, load ads or click dialog buttons are followed by it.
 */
package briroza.games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.LoginActivity;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BrirozaCoreActivityTest {
	/**
	 * The tests compare both the submitScore log line and the LEADERBOARD_ID extra of the shown
	 * leaderboard against this id.
	 */
	private static final String LEADERBOARD = "CgkI0000000000EAIQAA";
	private ActivityController<BrirozaCoreActivity> controller;
	private BrirozaCoreActivity activity;
	private NativeLibraryShadow natives;
	/**
	 * Tasks queue here until runAll, so a test decides when background work happens; it is shut
	 * down after each test.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void start() {
		// totalScore is static, so a value left by an earlier test would leak into the score
		// assertions.
		BrirozaCoreActivity.totalScore = 0;
		ShadowPausedAsyncTask.overrideExecutor(background);
		// setup() takes the activity through create, start and resume, so its lifecycle code has
		// run before any test body.
		controller = Robolectric.buildActivity(BrirozaCoreActivity.class).setup();
		activity = controller.get();
		// The shadow bound to this activity; setting its public fields changes what the native
		// methods return.
		natives = Shadow.extract(activity);
	}

	@After
	public void clearFacebookSession() {
		// Session is static and outlives the test, so a token opened in one test would let the
		// next test's post skip login.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
		Session.setActiveSession(null);
		background.shutdown();
	}

	private static void idle() {
		// Runs what is queued on the main looper, such as the connect answer, the ad-load answer
		// and dialog click handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addGoogleAccount() {
		// The client's connect succeeds only when an account of type com.google exists, so this
		// decides whether sign-in works.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	private static String log(String tag) {
		// Joins the message of each entry for the tag, one per line. With no entries the result is
		// the empty string, which the sign-in failure test compares against.
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	private void signIn() {
		addGoogleAccount();
		// Goes through BaseGameActivity, which connects only if the client is neither connected
		// nor connecting; idle then delivers onConnected.
		activity.beginUserInitiatedSignIn();
		idle();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Job 1
	@Test
	public void startSendsAppViewLoadsAdAndHandsLifecycleOn() {
		// Delivers the ad load posted during setup, without which isLoaded stays false.
		idle();
		assertSame(activity, BrirozaCoreActivity._shareInstance);
		// This hit appears only if the activity lowered the analytics log level to INFO or finer,
		// since Tracker logs nothing at the default WARNING.
		assertTrue(log("GAv4").contains("cd=TheMazeRunner GooglePlay {&t=appview}"));
		assertTrue(activity.interstitial.isLoaded());
		assertNotNull(Session.getActiveSession());

		// With the flag on, the stop-restart cycle is expected to leave the client connecting.
		// idle is never called, so the answer stays pending and isConnecting stays true.
		activity.isStartGoolePlayGameServices = true;
		controller.pause().stop().restart();
		assertTrue(activity.mHelper.getApiClient().isConnecting());
		// Stopping is expected to reach GameHelper.onStop, whose disconnect clears the connecting
		// flag and drops the pending answer.
		controller.stop().destroy();
		assertFalse(activity.mHelper.getApiClient().isConnecting());
	}

	// Job 2
	@Test
	public void signInWithGoogleAccountSucceeds() {
		addGoogleAccount();
		BrirozaCoreActivity.authenticateLocalPlayer();
		// The connect answer is posted, so both assertions would fail without idle.
		idle();
		assertTrue(activity.isSignedIn());
		assertTrue(activity.isStartGoolePlayGameServices);
	}

	@Test
	public void signInFailureAndPendingScore() {
		// A score sent before sign-in must be held: the later log shows 12.9 submitted once, as
		// 12.
		BrirozaCoreActivity.SubmitScore(12.9, 0);
		BrirozaCoreActivity.authenticateLocalPlayer();
		idle();
		assertEquals("Fail to login with Game Services", ShadowToast.getTextOfLatestToast());
		// While signed out nothing may reach the leaderboard, so the Games log is still empty.
		assertEquals("", log("Games"));

		signIn();
		assertEquals("submitScore leaderboard=" + LEADERBOARD + " score=12\n", log("Games"));
		assertEquals("Your score is submitted", ShadowToast.getTextOfLatestToast());
		// A second success callback must not resend the held score, so the Games log stays at one
		// entry.
		activity.onSignInSucceeded();
		assertEquals(1, ShadowLog.getLogsForTag("Games").size());

		// Once signed in, a score of 0 adds no entry either.
		BrirozaCoreActivity.SubmitScore(0, 0);
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("Games").size());
	}

	// Job 3
	@Test
	public void scoreIsSubmittedToTheLeaderboard() {
		signIn();
		// The second argument does not show in the submitted line; 42 arrives as score=42.
		BrirozaCoreActivity.SubmitScore(42, 1);
		idle();
		assertEquals("submitScore leaderboard=" + LEADERBOARD + " score=42\n", log("Games"));
	}

	// Job 4
	@Test
	public void leaderboardIsShownWhenSignedIn() {
		signIn();
		BrirozaCoreActivity.showLeaderBoard();
		idle();
		// The leaderboard is expected to open with startActivityForResult under
		// REQUEST_LEADERBOARD, carrying the fixed id as its extra.
		ShadowActivity.IntentForResult started = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(BrirozaCoreActivity.REQUEST_LEADERBOARD, started.requestCode);
		assertEquals(LEADERBOARD, started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}

	@Test
	public void leaderboardWhileSignedOutPromptsSignIn() {
		BrirozaCoreActivity.showLeaderBoard();
		AlertDialog prompt = latestAlert();
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("You're not signed in."));
		// Declining must only close the prompt: no toast and no sign-in attempt.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		// With an account present, accepting the same prompt is expected to sign in once the
		// posted connect answer runs.
		addGoogleAccount();
		BrirozaCoreActivity.showLeaderBoard();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isSignedIn());
	}

	// Job 5
	@Test
	public void interstitialIsShownAndReloadedAfterClose() {
		idle();
		BrirozaCoreActivity.showInterstitial();
		// The ad is shown as a plain Dialog, so the latest dialog is the ad itself.
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Showing uses up the loaded ad; closing it is what should start the reload checked below.
		assertFalse(activity.interstitial.isLoaded());
		ad.dismiss();
		// The reload answers on the main looper, so isLoaded stays false until this idle.
		idle();
		assertTrue(activity.interstitial.isLoaded());
	}

	@Test
	public void interstitialWhoseLoadFailedIsNotShown() {
		idle();
		// With no active network the next load fails, which should set isInterstitialLoadFailed.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.createInterstitialAds();
		idle();
		assertTrue(activity.isInterstitialLoadFailed);
		BrirozaCoreActivity.showInterstitial();
		// No dialog at all means showInterstitial did not even try to show the failed ad.
		assertNull(ShadowDialog.getLatestDialog());
	}

	// Job 6
	@Test
	public void buttonClickIsTracked() {
		BrirozaCoreActivity.trackUserClickedButton("play", 3);
		// Label play and value 3 follow the fixed category and action in the order EventBuilder
		// set them, since the fields are kept in insertion order.
		assertTrue(log("GAv4").contains("{&t=event, &ec=ui_action, &ea=button_press, &el=play, &ev=3}"));
	}

	// Job 7
	@Test
	public void facebookPostOpensFeedDialogWithTheQueuedValues() {
		// A session opened from a ready token lets the post skip login and go straight to the feed
		// dialog.
		Session.openActiveSessionWithAccessToken(activity,
				AccessToken.createFromExistingAccessToken("token", null, null, null, null),
				activity.sessionFacebookCallback);
		BrirozaCoreActivity.postToFacebookWall("Maze", "caption", "Escaped!", "http://pic.example/p.png");
		// The post is expected to pass through the paused executor first and the main looper
		// second, so both are drained in that order.
		background.runAll();
		idle();
		// The feed dialog keeps its WebView in a private field, read by reflection to get the URL
		// it loaded.
		WebView web = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "webView");
		// Decoding turns the percent-escaped query back into plain text so that values such as the
		// picture URL can match.
		String url = Uri.decode(shadowOf(web).getLastLoadedUrl());
		assertTrue(url, url.contains("name=Maze"));
		// The link is the store page for package briroza.games.core, not a value passed by the
		// caller.
		assertTrue(url.contains("link=https://play.google.com/store/apps/details?id=briroza.games.core"));
		assertTrue(url.contains("description=Escaped!"));
		assertTrue(url.contains("picture=http://pic.example/p.png"));
		// The queued values are used up once the dialog opens.
		assertTrue(activity.listParams.isEmpty());
	}

	@Test
	public void facebookPostWithoutSessionStartsLogin() {
		BrirozaCoreActivity.postToFacebookWall("Maze", "caption", "Escaped!", "http://pic.example/p.png");
		background.runAll();
		idle();
		// With no open session the post should start Facebook's LoginActivity instead of a dialog.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The four values passed in stay queued so the post can go ahead after login.
		assertEquals(4, activity.listParams.size());
	}

	// Job 8
	@Test
	public void twitterOpensTweetIntent() {
		BrirozaCoreActivity.postToTwitter("hello");
		assertEquals("http://www.twitter.com/intent/tweet?text=hello", nextStarted().getDataString());
		// Spaces, # and & become %20, %23 and %26, so the text cannot break the query string.
		BrirozaCoreActivity.postToTwitter("Level 3 #maze & more");
		assertEquals("http://www.twitter.com/intent/tweet?text=Level%203%20%23maze%20%26%20more",
				nextStarted().getDataString());
	}

	// Job 9
	@Test
	public void shareNowOpensChooser() {
		BrirozaCoreActivity.shareNow("I escaped");
		Intent chooser = nextStarted();
		// The chooser carries the actual send intent in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share now", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("text/plain", send.getType());
		assertEquals("I escaped", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 10
	@Test
	public void rateAndOpenUrlOpenPages() {
		BrirozaCoreActivity.showRateApp();
		assertEquals("http://play.google.com/store/apps/details?id=briroza.games.core", nextStarted().getDataString());
		BrirozaCoreActivity.openURL("https://example.com/help");
		assertEquals("https://example.com/help", nextStarted().getDataString());
	}

	// Job 11
	@Test
	public void encryptedValueIsSavedAndReadBack() {
		BrirozaCoreActivity.saveEncryptValueForKey("Coins", "100", "pw");
		assertEquals("100", BrirozaCoreActivity.getEncryptValueForKey("Coins", "pw"));
		// The value is also filed under the MD5 hex of its key, so reading the file named
		// md5("Coins") returns it.
		assertEquals("100", BrirozaCoreActivity.readEncryptedFileAsString(BrirozaCoreActivity.md5("Coins"), "pw"));
		// The well-known MD5 of "abc" pins md5 to 32 lower-case hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", BrirozaCoreActivity.md5("abc"));
	}

	@Test
	public void encryptedSaveRules() throws Exception {
		BrirozaCoreActivity.saveEncryptValueForKey("Coins", "100", "pw");
		// A wrong password yields null rather than an exception.
		assertNull(BrirozaCoreActivity.getEncryptValueForKey("Coins", "other"));
		// Keys that differ only after a non-ASCII character must still hash apart.
		assertFalse(BrirozaCoreActivity.md5("é1").equals(BrirozaCoreActivity.md5("é2")));

		// Values written straight into activatePref, sealed with Crypto as the activity does, test
		// reads of entries that have no file yet.
		activity.getSharedPreferences("activatePref", Context.MODE_PRIVATE).edit()
				.putString("Gems", new Crypto("pw").encryptAsBase64("7"))
				.putString("Ruby", new Crypto("pw").encryptAsBase64("3")).commit();
		// The file check below expects this read from preferences to also write the value to its
		// md5-named file.
		assertEquals("7", BrirozaCoreActivity.getEncryptValueForKey("Gems", "pw"));
		// Encrypted values are kept apart from plain settings, so the settings lookup finds
		// nothing for Gems.
		assertNull(BrirozaCoreActivity.getStringSettingValue("Gems"));
		assertEquals("3", BrirozaCoreActivity.getEncryptValueForKey("Ruby", "pw"));
		assertEquals("7", BrirozaCoreActivity.readEncryptedFileAsString(BrirozaCoreActivity.md5("Gems"), "pw"));

		File backup = new File(activity.getFilesDir(), "CurrentLevelBak");
		// A save from a thread other than the main one is expected to defer its file write to the
		// main looper and then the background executor.
		Thread game = new Thread(() -> BrirozaCoreActivity.saveEncryptValueForKey("CurrentLevelBak", "5", "pw"));
		game.start();
		game.join();
		// join guarantees the save call has returned, so a missing file here means the write was
		// deferred, not unfinished.
		assertFalse(backup.exists());
		idle();
		background.runAll();
		// This key is read back under its plain name, unlike Coins and Gems, which are filed under
		// their MD5.
		assertEquals("5", BrirozaCoreActivity.readEncryptedFileAsString("CurrentLevelBak", "pw"));
	}

	// Job 12
	@Test
	public void cryptAES256RoundTripsAndRejectsEmptyInput() {
		String sealed = BrirozaCoreActivity.cryptAES256("level 9", "key", false);
		assertFalse(sealed.contains("level"));
		assertEquals("level 9", BrirozaCoreActivity.cryptAES256(sealed, "key", true));
		// A wrong key, null input and empty input all give null rather than throwing.
		assertNull(BrirozaCoreActivity.cryptAES256(sealed, "wrong", true));
		assertNull(BrirozaCoreActivity.cryptAES256(null, "key", false));
		assertNull(BrirozaCoreActivity.cryptAES256("", "key", true));
	}

	// Job 13
	@Test
	public void settingIsSavedAndRead() {
		BrirozaCoreActivity.saveSettingValue("sound", "on");
		// A second key shows that saving one setting does not overwrite another.
		BrirozaCoreActivity.saveSettingValue("music", "off");
		assertEquals("on", BrirozaCoreActivity.getStringSettingValue("sound"));
		assertEquals("off", BrirozaCoreActivity.getStringSettingValue("music"));
	}

	// Job 14
	@Test
	public void settingsDatabaseStoresKeysOnce() {
		DBAdapter db = new DBAdapter(activity).open();
		// A new key gives a row id of zero or more. A second insert of the same key gives -1 and
		// the first value stays, so keys are stored once.
		assertTrue(db.insertNewSettingKey("music", "off") >= 0);
		assertEquals(-1, db.insertNewSettingKey("music", "on"));
		Cursor value = db.getSettingValue("music");
		// The cursor is expected to be on its first row already, with the value in column 0.
		assertEquals("off", value.getString(0));
		value.close();
		db.close();
	}

	// Job 15
	@Test
	public void deviceFacts() {
		ShadowBuild.setTags("release-keys");
		assertFalse(BrirozaCoreActivity.isJailbroken());
		ShadowBuild.setTags("test-keys");
		assertTrue(BrirozaCoreActivity.isJailbroken());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", BrirozaCoreActivity.getDeviceID());
		assertEquals(35, BrirozaCoreActivity.getAndroidVersion());
		// With no Google account the email is the empty string, not null.
		assertEquals("", activity.getFirstMarketEmail());
		addGoogleAccount();
		assertEquals("player@example.com", activity.getFirstMarketEmail());
	}

	// Job 16
	@Test
	public void backShowsExitPromptWhenGameLeavesIt() {
		// With backAction at its default 0, back shows the exit prompt and the key counts as
		// handled.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog prompt = latestAlert();
		assertEquals("Do you want to exit game ?", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backRules() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = latestAlert();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());

		// With backAction 1 the key is still consumed, but no new prompt appears; the latest alert
		// is still the earlier one.
		natives.backAction = 1;
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertSame(prompt, latestAlert());
		// Other keys and the release of back are passed on unhandled.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}

	// Job 17
	@Test
	public void nativeKeysAreReadAsAscii() {
		natives.globalKeyData = "global".getBytes(StandardCharsets.US_ASCII);
		natives.localCertificateAppend = "cert".getBytes(StandardCharsets.US_ASCII);
		natives.vectorKey = new byte[] { 1, 2, 3 };
		assertEquals("global", activity.getGlobalKey());
		assertEquals("cert", activity.getLocalCerAppend());
		// The vector key comes back as the very array the native side returned, not as text.
		assertSame(natives.vectorKey, activity.getGlobalVectorKey());
	}

	@Test
	public void nonAsciiNativeKeysAreRejected() {
		// 0xC3 lies outside ASCII. The two getters then differ: the global key falls back to an
		// empty string, the certificate part to null.
		natives.globalKeyData = new byte[] { 'a', (byte) 0xC3 };
		natives.localCertificateAppend = new byte[] { 'a', (byte) 0xC3 };
		assertEquals("", activity.getGlobalKey());
		assertNull(activity.getLocalCerAppend());
	}

	// Job 18
	@Test
	public void sendEmailOpensChooserOrComplains() {
		activity.sendEmail(activity, new String[] { "help@example.com" }, "Hi", "Body", "Send mail");
		// The mail intent sits inside the chooser's EXTRA_INTENT.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// A context whose startActivity always throws stands for a device with no mail app.
		// sendEmail must catch this and show the error alert instead.
		Context broken = new ContextWrapper(activity) {
			@Override
			public void startActivity(Intent intent) {
				throw new ActivityNotFoundException();
			}
		};
		activity.sendEmail(broken, new String[] { "help@example.com" }, "Hi", "Body", "Send mail");
		assertEquals("Error: Sorry, your device can't send email.", shadowOf(latestAlert()).getMessage().toString());
	}
}
