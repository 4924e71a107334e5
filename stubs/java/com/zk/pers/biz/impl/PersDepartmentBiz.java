// Stand-in for the platform's business service of PersDepartment.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, IPersDepartmentDao> implements IPersDepartmentBiz {
	@Override
	public List<PersDepartment> getVisDeptByCode(String code) {
		return findBy("code", code);
	}
}
