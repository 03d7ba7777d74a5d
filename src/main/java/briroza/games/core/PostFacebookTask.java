package briroza.games.core;

import android.os.AsyncTask;

import com.facebook.Session;

import java.util.List;

/**
 * doInBackground does nothing; the task only moves onPostExecute onto the UI thread.
 */
public class PostFacebookTask extends AsyncTask<String, Integer, List<String>> {

    final BrirozaCoreActivity activity;

    public PostFacebookTask (BrirozaCoreActivity activity) {

        super();

        this.activity = activity;

    }

    @Override

    protected void onPostExecute(List<String> result) {

        // With no open session, opens one with login UI allowed. The status callback then performs
        // the post.
        Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {

            // If the session is open, try to publish the story for the user

            activity.startPostFacebook(session);

        } else {

            // If the session is closed, open the session with the publish

            // request, passing in a status callback so

            // that we can handle the result

            Session.openActiveSession(BrirozaCoreActivity._shareInstance, true,

                    BrirozaCoreActivity._shareInstance.sessionFacebookCallback);

        }

    }

    @Override

    protected List<String> doInBackground(String... params) {

        return null;

    }

    @Override

    protected void onProgressUpdate(Integer... progress) {

    }

}
