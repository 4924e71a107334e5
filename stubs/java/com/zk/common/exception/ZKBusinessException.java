// Stand-in for the platform's com.zk.common.exception.ZKBusinessException.
package com.zk.common.exception;

/**
 * 业务异常,消息为展示给用户的文本
 */
public class ZKBusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ZKBusinessException(String msg) {
		super(msg);
	}
}
