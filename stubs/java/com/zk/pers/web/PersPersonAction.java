// Stand-in for the platform's personnel screen (Struts action persPerson): saves an employee
// (PersPerson, person type 0) in a department found or made by name, with the "office_phone" attribute.
package com.zk.pers.web;

import com.zk.common.web.BaseAction;
import com.zk.pers.biz.IPersAttributeBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersAttributeExt;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class PersPersonAction extends BaseAction {
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IPersAttributeBiz persAttributeBiz;

	/**
	 * 保存员工: 请求参数pin, name, lastName, deptName(无则新建), password, email, officePhone; 返回员工id
	 */
	public String save() {
		String pin = request.getParameter("pin");
		if (persPersonBiz.findUniqueBy("pin", pin) != null) {
			writerRetResult("400", "${common_op_failed}");
			return null;
		}
		String deptName = request.getParameter("deptName");
		PersDepartment dept = persDepartmentBiz.findUniqueBy("name", deptName);
		if (dept == null) {
			dept = new PersDepartment(deptName, deptName);
			dept.setStatus((short) 0);
			persDepartmentBiz.save(dept);
		}
		PersAttributeExt attributeExt = new PersAttributeExt();
		new BeanWrapperImpl(attributeExt).setPropertyValue("attrValue" + persAttributeBiz.findUniqueBy("attrName", "office_phone").getFiledIndex(),
				request.getParameter("officePhone"));
		PersPerson person = new PersPerson();
		person.setPin(pin);
		person.setName(request.getParameter("name"));
		person.setLastName(request.getParameter("lastName"));
		person.setPersonPwd(request.getParameter("password"));
		person.setEmail(request.getParameter("email"));
		person.setPersonType((short) 0);
		person.setStatus((short) 0);
		person.setDept(dept);
		person.setAttributeExt(attributeExt);
		persPersonBiz.save(person);
		writerRetData(retStr, msgStr, person.getId());
		return null;
	}
}
