/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_employeeDeleted.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class EmployeeStateException extends ZKBusinessException {

	private static final long serialVersionUID = 9068725919084912137L;

	public EmployeeStateException(String msg) {
		super(msg);
	}

	public EmployeeStateException() {
		this(PageUtil.i18n("${vis_message_employeeDeleted}"));
	}
}
