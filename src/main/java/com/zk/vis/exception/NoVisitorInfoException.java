/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_noVisitRecord.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class NoVisitorInfoException extends ZKBusinessException {

	private static final long serialVersionUID = 165158650355262371L;

	public NoVisitorInfoException(String msg) {
		super(msg);
	}

	public NoVisitorInfoException() {
		this(PageUtil.i18n("${vis_message_noVisitRecord}"));
	}
}
