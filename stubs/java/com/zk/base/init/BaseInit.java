// Stand-in for the platform's base seed data: the head-office area and the certificate types.
package com.zk.base.init;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.biz.impl.BaseAreaBiz;
import com.zk.base.biz.impl.BaseCertTypeBiz;
import com.zk.base.entity.BaseArea;
import com.zk.base.entity.BaseCertType;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseInit implements InitDBDataRunnable {
	/** 证件编号与名称(i18n key) */
	private static final Object[][] CERT_TYPES = { { 2, "base_cert_idCard" }, { 3, "base_cert_passport" },
			{ 4, "base_cert_drivingLicence" }, { 8, "base_cert_other" } };

	@Override
	public List<?> getInitDBData() {
		List<Object> data = new ArrayList<Object>();
		IBaseAreaBiz baseAreaBiz = (IBaseAreaBiz) ApplicationContextUtil.getBean(BaseAreaBiz.class);
		if (baseAreaBiz.findUniqueByProperty("code", "1") == null) {
			BaseArea area = new BaseArea();
			area.setCode("1");
			area.setName("Headquarters");
			data.add(area);
		}
		IBaseCertTypeBiz baseCertTypeBiz = (IBaseCertTypeBiz) ApplicationContextUtil.getBean(BaseCertTypeBiz.class);
		for (Object[] certType : CERT_TYPES) {
			if (baseCertTypeBiz.findUniqueBy("certCode", certType[0]) == null) {
				BaseCertType baseCertType = new BaseCertType();
				baseCertType.setCertCode((Integer) certType[0]);
				baseCertType.setCertName((String) certType[1]);
				baseCertType.setModuleCodes("pers,vis");
				data.add(baseCertType);
			}
		}
		return data;
	}

	@Override
	public int getInitOrder() {
		return 100;
	}
}
