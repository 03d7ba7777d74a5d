/*
 * When the player is not yet signed in, it sets the flag so that later onStart calls start the
 * helper, starts the helper now, and begins sign-in.
 */
package briroza.games.core;

final class SignInRunnable implements Runnable {
	@Override
	public final void run() {
		if (!BrirozaCoreActivity._shareInstance.isSignedIn()) {
			BrirozaCoreActivity._shareInstance.isStartGoolePlayGameServices = true;
			BrirozaCoreActivity._shareInstance.mHelper.onStart(BrirozaCoreActivity._shareInstance);
			BrirozaCoreActivity._shareInstance.beginUserInitiatedSignIn();
		}
	}
}
