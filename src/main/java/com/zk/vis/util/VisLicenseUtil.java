/*
 * License checks for the visitor module that write their verdict into a caller-supplied map,
 * overwriting earlier values. The licenseState key gets error, warning or success, and the license
 * key gets a translated message, empty on success. Counts are judged through LicenseCheckUtil, and
 * a separate helper reports whether the video license check fails.
 */
package com.zk.vis.util;

import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.util.PageUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VisLicenseUtil {

    /**
     * Null strings count as 0, and non-numeric text makes Integer.valueOf throw. For example,
     * license "4" and transaction "8" give warningCount 8/2 = 4 and errorCount (8+4)/3 = 4. The
     * error count is tested first, and an EXPIRED, UNAUTH or OVER result stops there; only then is
     * the warning count tested for OVER.
     */
    public static void checkLicense(String license, String transaction, Map<String, String> licenseMap) {
        int licenseCount = Integer.valueOf(StringUtils.defaultString(license, "0"));
        int transactionCount = Integer.valueOf(StringUtils.defaultString(transaction, "0"));
        int warningCount = transactionCount / 2;
        int errorCount = (transactionCount+licenseCount) / 3;
        LicenseCheckUtil.ResultCode errorResultCode = LicenseCheckUtil.isCountOutRangeVis(errorCount);
        if (LicenseCheckUtil.ResultCode.EXPIRED.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", PageUtil.i18n("${common_license_expired}"));
        } else if (LicenseCheckUtil.ResultCode.UNAUTH.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", PageUtil.i18n("${auth_license_noLicense}"));
        } else if (LicenseCheckUtil.ResultCode.OVER.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", String.format(PageUtil.i18n("${vis_message_maxLicenseCount}"), errorCount, LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.VIS)));
        } else if (LicenseCheckUtil.ResultCode.OVER.equals(LicenseCheckUtil.isCountOutRangeVis(warningCount))) {
            licenseMap.put("licenseState", "warning");
            licenseMap.put("license", String.format(PageUtil.i18n("${vis_message_maxCount}"), warningCount, LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.VIS)));
        } else {
            licenseMap.put("licenseState", "success");
            licenseMap.put("license", "");
        }
    }

    public static void checkPlaceLicense(Integer placeCount, Map<String, String> licenseMap) {
        int licenseCount = LicenseUtil.getLicenseContext().getVisPlaceControlCount();
        // The check is made for one more than placeCount; a null placeCount throws
        // NullPointerException when unboxed.
        int controlCount = placeCount + 1;
        LicenseCheckUtil.ResultCode errorResultCode = LicenseCheckUtil.isCountOutRangeVisPlace(controlCount);
        if (LicenseCheckUtil.ResultCode.EXPIRED.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", PageUtil.i18n("${common_license_expired}"));
        } else if (LicenseCheckUtil.ResultCode.UNAUTH.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", PageUtil.i18n("${auth_license_noLicense}"));
        } else if (LicenseCheckUtil.ResultCode.OVER.equals(errorResultCode)) {
            licenseMap.put("licenseState", "error");
            licenseMap.put("license", String.format(PageUtil.i18n("${vis_message_maxLicensePlaceCount}"), licenseCount, licenseCount));
        } else {
            licenseMap.put("licenseState", "success");
            licenseMap.put("license", "");
        }
    }

    /**
     * Checks a count of 1 for the video module; any result other than SUCCESS, including expired
     * or unauthorized, returns true.
     */
    public static Boolean vidIsExpired() {
        LicenseCheckUtil.ResultCode vidResultCode = LicenseCheckUtil.isCountOutRangeVid(1);
        return LicenseCheckUtil.ResultCode.SUCCESS.equals(vidResultCode) ? false : true;
    }

}
