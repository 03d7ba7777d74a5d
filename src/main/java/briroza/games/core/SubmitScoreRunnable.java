/*
 * Submits the pending totalScore, truncated to a whole number, to the leaderboard when the player
 * is signed in, then clears it. When signed out, the score stays for onSignInSucceeded to send.
 */
package briroza.games.core;

import com.google.android.gms.games.Games;

final class SubmitScoreRunnable implements Runnable {
	@Override
	public final void run() {
		if (BrirozaCoreActivity._shareInstance.isSignedIn()) {
			String myAppLeaderboard = BrirozaCoreActivity._shareInstance.getString(R.string.leaderboard_leader_board);
			Games.Leaderboards.submitScore(BrirozaCoreActivity._shareInstance.mHelper.getApiClient(),
					myAppLeaderboard, (long) BrirozaCoreActivity.totalScore);
			BrirozaCoreActivity.totalScore = 0;
		}
	}
}
