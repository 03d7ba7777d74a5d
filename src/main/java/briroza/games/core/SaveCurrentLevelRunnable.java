/*
 * Starts the background save of the values parked in strKey2, strValue2 and strPass2.
 */
package briroza.games.core;

final class SaveCurrentLevelRunnable implements Runnable {
	@Override
	public final void run() {
		BrirozaCoreActivity._shareInstance.doSaveEncryptValueForKey(
				BrirozaCoreActivity.strKey2, BrirozaCoreActivity.strValue2,
				BrirozaCoreActivity.strPass2);
	}
}
