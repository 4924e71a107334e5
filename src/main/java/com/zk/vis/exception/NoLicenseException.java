/*
 * Business exception for exceeding a licensed count: the two-number constructor fills the
 * localized vis_message_maxCount pattern with String.format, passing transactionCount first and
 * licenseCount second.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class NoLicenseException extends ZKBusinessException {

	private static final long serialVersionUID = -6522319269474014352L;

	public NoLicenseException(String msg) {
		super(msg);
	}

	public NoLicenseException(int licenseCount, long transactionCount) {
		this(String.format(PageUtil.i18n("${vis_message_maxCount}"),
				transactionCount, licenseCount));
	}
}
