/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_reservated.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class VisitorReservatedException extends ZKBusinessException {


	private static final long serialVersionUID = 2910371823159194897L;
	
	public VisitorReservatedException(String msg) {
		super(msg);
	}

	public VisitorReservatedException() {
		this(PageUtil.i18n("${vis_message_reservated}"));
	}

}
