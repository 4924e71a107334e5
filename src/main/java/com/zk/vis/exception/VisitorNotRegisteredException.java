/*
 * Business exception whose default message uses the same vis_message_noVisitRecord key as
 * NoVisitorInfoException, so only the exception type tells the two apart.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class VisitorNotRegisteredException extends ZKBusinessException {

	private static final long serialVersionUID = -902664165463121851L;

	public VisitorNotRegisteredException(String msg) {
		super(msg);
	}

	public VisitorNotRegisteredException() {
		this(PageUtil.i18n("${vis_message_noVisitRecord}"));
	}

}
