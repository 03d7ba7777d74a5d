/*
 * Passes every Facebook session state change to startPostFacebook, which posts the staged content
 * only when the session is open.
 */
package briroza.games.core;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionFacebookCallback implements Session.StatusCallback {
	final BrirozaCoreActivity activity;
	SessionFacebookCallback(BrirozaCoreActivity act){
		activity = act;
	}
	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		activity.startPostFacebook(session);		
	}
}
