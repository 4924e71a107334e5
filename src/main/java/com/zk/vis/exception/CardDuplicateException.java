/*
 * Business exception whose no-argument constructor resolves its message through PageUtil.i18n from
 * the vis_message_cardNumberDuplicate key, while the other passes a caller's text upward.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class CardDuplicateException extends ZKBusinessException {

	private static final long serialVersionUID = -1424023704656040378L;

	public CardDuplicateException(String msg) {
		super(msg);
	}

	public CardDuplicateException() {
		this(PageUtil.i18n("${vis_message_cardNumberDuplicate}"));
	}
}
