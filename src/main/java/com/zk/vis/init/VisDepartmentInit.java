/*
 * Startup data provider that proposes one department with code visitor, named from the localized
 * vis_module key and given status 2. If persDepartmentBiz already reports it exists, the returned
 * list is empty; otherwise it holds that single entity.
 */
package com.zk.vis.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.impl.PersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisDepartmentInit implements InitDBDataRunnable {

	/**
	 * Looked up from the application context when the object is constructed, so the context must
	 * already be available at that point.
	 */
	private IPersDepartmentBiz persDepartmentBiz = (IPersDepartmentBiz) ApplicationContextUtil.getBean(PersDepartmentBiz.class);

	public List<PersDepartment> getInitDBData() {
		List<PersDepartment> deptList = new ArrayList<PersDepartment>();
		PersDepartment persDepartment = new PersDepartment("visitor",
				PageUtil.i18n("${vis_module}"));
		persDepartment.setStatus(new Short("2"));
		if (persDepartmentBiz.isExist(persDepartment))
			return deptList;
		// Creation time is set only after the existence check, so it never takes part in that
		// check.
		persDepartment.setCreateTime(new Timestamp(new Date().getTime()));
		deptList.add(persDepartment);

		return deptList;
	}

	/**
	 * 7000 is the lowest order value among the visitor init steps shown (7020, 7040).
	 */
	public int getInitOrder() {
		return 7000;
	}	
	
}
