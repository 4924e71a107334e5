/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_certNumberRequired.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class CertNumberBlankException extends ZKBusinessException {

	private static final long serialVersionUID = -2165268832092642585L;

	public CertNumberBlankException(String msg) {
		super(msg);
	}

	public CertNumberBlankException() {
		this(PageUtil.i18n("${vis_message_certNumberRequired}"));
	}
}
