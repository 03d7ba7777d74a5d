/*
 * Listener for the sign-in prompt's Yes button: it closes the dialog, then starts a user-initiated
 * sign-in on the activity.
 */
package briroza.games.core;

import android.content.DialogInterface;

final class SignInRetryListener implements DialogInterface.OnClickListener {
	final BrirozaCoreActivity activity;

	SignInRetryListener(BrirozaCoreActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.beginUserInitiatedSignIn();
	}
}
