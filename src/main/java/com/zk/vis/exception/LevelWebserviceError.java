/*
 * Business exception whose no-argument constructor uses a fixed English message instead of an i18n
 * lookup, so that default text is not localized.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;

public class LevelWebserviceError extends ZKBusinessException {

	private static final long serialVersionUID = -3555805619939814594L;

	public LevelWebserviceError(String msg) {
		super(msg);
	}

	public LevelWebserviceError() {
		this("level webservice Error");
	}
}
