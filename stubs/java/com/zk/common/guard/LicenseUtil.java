// Stand-in for the platform's licence guard com.zk.common.guard.LicenseUtil: no licence is installed,
// so the licence context holds no counts (all 0).
package com.zk.common.guard;

/**
 * 许可信息
 */
public final class LicenseUtil {

	private LicenseUtil() {
	}

	public static LicenseContext getLicenseContext() {
		return new LicenseContext();
	}
}
