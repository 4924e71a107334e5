// Stand-in for the platform's hook that asks each module whether a certificate type is in use.
package com.zk.base.innerinvoke;

public abstract class BaseCertTypeInnerInvokeAbstract {
	/**
	 * 证件类型是否已被模块使用, 返回 {模块: Boolean}
	 */
	public abstract Object checkCertTypeUsed(Integer certCode);
}
