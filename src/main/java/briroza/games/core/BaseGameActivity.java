package briroza.games.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base for activities that use Play Games. mHelper is set up in onCreate with this activity as its
 * listener; starting it is left to the subclass.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
}
