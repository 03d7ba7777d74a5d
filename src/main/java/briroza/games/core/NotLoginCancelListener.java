/*
 * Listener for the sign-in prompt's No button: it cancels the dialog without starting sign-in.
 */
package briroza.games.core;

import android.content.DialogInterface;

final class NotLoginCancelListener implements DialogInterface.OnClickListener {
	final BrirozaCoreActivity activity;

	NotLoginCancelListener(BrirozaCoreActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
