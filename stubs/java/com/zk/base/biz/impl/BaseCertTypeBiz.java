// Stand-in for the platform's business service of BaseCertType.
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.dao.IBaseCertTypeDao;
import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.BaseBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class BaseCertTypeBiz extends BaseBiz<BaseCertType, IBaseCertTypeDao> implements IBaseCertTypeBiz {
	/**
	 * 按证件编号排序, moduleCodes(逗号分隔)含有该模块的证件类型
	 */
	@Override
	public List<BaseCertType> loadCertType(String moduleCode) {
		List<BaseCertType> certTypes = new ArrayList<BaseCertType>();
		for (BaseCertType certType : getAll("certCode", true)) {
			if (certType.getModuleCodes() != null && Arrays.asList(certType.getModuleCodes().split(",")).contains(moduleCode)) {
				certTypes.add(certType);
			}
		}
		return certTypes;
	}
}
