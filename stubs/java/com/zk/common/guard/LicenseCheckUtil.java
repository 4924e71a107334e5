// Stand-in for the platform's licence guard com.zk.common.guard.LicenseCheckUtil: there is no licence here,
// so every check refuses (UNAUTH) and every licensed count is 0. No setting or call changes that.
package com.zk.common.guard;

/**
 * 许可校验
 */
public final class LicenseCheckUtil {

	public enum ResultCode {
		EXPIRED, UNAUTH, OVER, SUCCESS
	}

	public enum LicenseModule {
		VIS
	}

	private LicenseCheckUtil() {
	}

	public static ResultCode isCountOutRangeVis(int count) {
		return ResultCode.UNAUTH;
	}

	public static ResultCode isCountOutRangeVisPlace(int count) {
		return ResultCode.UNAUTH;
	}

	public static ResultCode isCountOutRangeVid(int count) {
		return ResultCode.UNAUTH;
	}

	public static int getDeviceCount(LicenseModule module) {
		return 0;
	}
}
