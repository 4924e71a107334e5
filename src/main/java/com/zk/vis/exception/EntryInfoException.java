/*
 * Business exception that only takes a caller-supplied message; it has no default, so each throw
 * site supplies the text.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;

public class EntryInfoException extends ZKBusinessException {

	private static final long serialVersionUID = -2926995308343282977L;

	public EntryInfoException(String msg) {
		super(msg);
	}

}
