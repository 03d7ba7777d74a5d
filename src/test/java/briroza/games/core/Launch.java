package briroza.games.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric, as the host, launches the manifest's launcher activity as Android would
 * and prints its log. Run with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(BrirozaCoreActivity.class).setup();
		ShadowLooper.idleMainLooper();
	}
}
