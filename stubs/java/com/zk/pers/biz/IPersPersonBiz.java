// Stand-in for the platform's business interface of PersPerson.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Map;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {
	/** 保存人员及其卡片、指纹、门禁和梯控权限 */
	PersPerson editPerson(PersPerson person, Map<String, Object> params, Map<String, String> attrs) throws Exception;

	/** 物理删除人员(逗号分隔的id)及其关联数据 */
	void delRealById(String ids);

	List<PersPerson> getVisPersonByDeptAndCode(int deptId, String code) throws Exception;

	List<PersPerson> getVisPersonByCode(String code) throws Exception;

	List<PersPerson> getVisPersonByDeptAndPinOrName(String deptName, String code, String pinOrName) throws Exception;

	/** 除pin外使用该密码的人数 */
	Integer getCountByVisPinAndPwd(String pin, String pwd) throws Exception;

	Integer getCountByPersonPwd(String pwd) throws Exception;

	/** 胁迫密码 */
	List<String> getForcePwdList() throws Exception;
}
