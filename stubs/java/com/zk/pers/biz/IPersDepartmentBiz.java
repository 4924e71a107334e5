// Stand-in for the platform's business interface of PersDepartment.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {
	/** 编号为code的部门 */
	List<PersDepartment> getVisDeptByCode(String code);
}
