/*
 * When the player is signed in, opens the leaderboard screen with request code
 * REQUEST_LEADERBOARD. Otherwise it shows a prompt whose Yes button retries sign-in through
 * SignInRetryListener and whose No button only closes it.
 */
package briroza.games.core;

import android.content.Intent;

import com.google.android.gms.games.Games;

final class ShowLeaderboardRunnable implements Runnable {
	@Override
	public final void run() {
		if (BrirozaCoreActivity._shareInstance.isSignedIn()) {
			String myAppLeaderboard = BrirozaCoreActivity._shareInstance.getString(R.string.leaderboard_leader_board);
			Intent intent = Games.Leaderboards.getLeaderboardIntent(
					BrirozaCoreActivity._shareInstance.mHelper.getApiClient(), myAppLeaderboard);
			BrirozaCoreActivity._shareInstance.startActivityForResult(intent,
					BrirozaCoreActivity.REQUEST_LEADERBOARD);
		} else {
			BrirozaCoreActivity._shareInstance
					.showNotLoginGameMessage("You're not signed in.\n" + "Do you want sign in to continue ?");
		}
	}
}
