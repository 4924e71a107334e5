/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_cardSent.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class VisitorRegisteredException extends ZKBusinessException {

	private static final long serialVersionUID = -2160819356701735436L;

	public VisitorRegisteredException(String msg) {
		super(msg);
	}

	public VisitorRegisteredException() {
		this(PageUtil.i18n("${vis_message_cardSent}"));
	}
}
