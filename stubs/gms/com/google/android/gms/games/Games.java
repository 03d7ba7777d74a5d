// Stand-in for Google Play services' Games: no Play Games server is reached. Submitted scores are
// logged on this device, and the leaderboard intent names the leaderboard to show.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final Api<Void> API = new Api<Void>();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static final class Leaderboards {
		public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.i("Games", "submitScore leaderboard=" + leaderboardId + " score=" + score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}
	}
}
