/*
 * Business exception holding a caller's message or, by default, the text PageUtil.i18n returns for
 * the vis_message_disabledEmp key.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class DisabledException extends ZKBusinessException {

	private static final long serialVersionUID = -7254022291625859102L;

	public DisabledException(String msg) {
		super(msg);
	}

	public DisabledException() {
		this(PageUtil.i18n("${vis_message_disabledEmp}"));
	}

}
