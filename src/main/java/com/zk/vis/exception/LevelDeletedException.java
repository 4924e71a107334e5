/*
 * Business exception carrying either a caller's message or, from the no-argument constructor, the
 * text PageUtil.i18n returns for vis_message_levelDeleted.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

public class LevelDeletedException extends ZKBusinessException {

	private static final long serialVersionUID = 1148589859946273213L;

	public LevelDeletedException(String msg) {
		super(msg);
	}

	public LevelDeletedException() {
		this(PageUtil.i18n("${vis_message_levelDeleted}"));
	}
	
	
}
