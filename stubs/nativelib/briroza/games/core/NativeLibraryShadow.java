// Stand-in for the game's native library: a Robolectric shadow of BrirozaCoreActivity's native
// methods. Each returns what its caller set; back action 0 and empty key bytes until then.
package briroza.games.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(BrirozaCoreActivity.class)
public class NativeLibraryShadow extends ShadowActivity {
	public int backAction;
	public byte[] globalKeyData = new byte[0];
	public byte[] localCertificateAppend = new byte[0];
	public byte[] vectorKey = new byte[0];

	@Implementation
	protected int getBackActionInGame() {
		return backAction;
	}

	@Implementation
	protected byte[] getGlobalKeyData() {
		return globalKeyData;
	}

	@Implementation
	protected byte[] getLocalCertificateAppend() {
		return localCertificateAppend;
	}

	@Implementation
	protected byte[] getVectorKey() {
		return vectorKey;
	}
}
