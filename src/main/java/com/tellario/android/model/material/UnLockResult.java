package com.tellario.android.model.material;

/**
 * The server's answer to an unlock report (MaterialUnlock.add): the material and the way it was
 * unlocked, and whether the unlock was recorded.
 */
public class UnLockResult {

	public String targetId;

	public String targetType;

	public String type;

	public String status;

	/**
	 * Only "success" in any case counts. A null status gives false.
	 */
	public boolean check() {
		return "success".equalsIgnoreCase(status);
	}
}
