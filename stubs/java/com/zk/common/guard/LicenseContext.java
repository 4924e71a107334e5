// Stand-in for the platform's licence context (returned by LicenseUtil.getLicenseContext): empty, counts 0.
package com.zk.common.guard;

/**
 * 许可内容
 */
public final class LicenseContext {

	LicenseContext() {
	}

	public int getVisPlaceControlCount() {
		return 0;
	}
}
