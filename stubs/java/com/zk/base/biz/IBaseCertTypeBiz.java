// Stand-in for the platform's business interface of BaseCertType.
package com.zk.base.biz;

import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

public interface IBaseCertTypeBiz extends IBaseBiz<BaseCertType> {
	/** 模块启用的证件类型 */
	List<BaseCertType> loadCertType(String moduleCode);
}
