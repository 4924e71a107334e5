/*
 * Business exception carrying a caller's message or, by default, the text PageUtil.i18n returns
 * for the shared common_startEndDateCompare key rather than a vis-specific one.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class StartTimeAfterEndTimeException extends ZKBusinessException {

	private static final long serialVersionUID = 1638593112702318809L;

	public StartTimeAfterEndTimeException(String msg) {
		super(msg);
	}

	public StartTimeAfterEndTimeException() {
		this(PageUtil.i18n("${common_startEndDateCompare}"));
	}

}
