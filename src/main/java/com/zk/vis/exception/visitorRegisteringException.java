/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_registrationed.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class visitorRegisteringException extends ZKBusinessException {

	private static final long serialVersionUID = 6218991407151145023L;
	public visitorRegisteringException (String msg) {
		super(msg);
	}
	
	public visitorRegisteringException() {
		this(PageUtil.i18n("${vis_message_registrationed}"));
	}
}
