/*
 * Listener for the exit prompt's No button: it cancels the dialog and leaves the game running.
 */
package briroza.games.core;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final BrirozaCoreActivity activity;

	ExitCancelListener(BrirozaCoreActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
