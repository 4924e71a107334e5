// Stand-in for the platform's business service of PersPerson: persons with their cards, fingerprints
// and the access-control and elevator-control levels handed to those modules.
package com.zk.pers.biz.impl;

import com.zk.acc.biz.impl.AccLevelBiz;
import com.zk.auth.util.AuthConstUtil;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.ele.biz.impl.EleLevelBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IPersPersonDao> implements IPersPersonBiz {
	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private AccLevelBiz accLevelBiz;
	@Autowired
	private EleLevelBiz eleLevelBiz;

	@Override
	public PersPerson editPerson(PersPerson person, Map<String, Object> params, Map<String, String> attrs) throws Exception {
		if (person.getStatus() == null) {
			person.setStatus((short) 0);
		}
		person = merge(person);
		if (params.containsKey("cardNo")) {
			Object cardState = params.get("cardState");
			persCardBiz.replaceCard(person, (String) params.get("cardNo"), cardState == null ? null : Short.valueOf(cardState.toString()));
		}
		if (params.containsKey("fingerId")) {
			replaceFingerprints(person, (String) params.get("fingerId"), (String) params.get("fingerTemplate"));
		}
		if (AuthOperateUtil.isExistInSystemModule("acc")) {
			accLevelBiz.editPersonLevel(person, params);
		}
		if (AuthOperateUtil.isExistInSystemModule("ele")) {
			eleLevelBiz.editPersonLevel(person, params);
		}
		return person;
	}

	/**
	 * 指纹编号"[1,3]"与模板"[t1,t3]"按位置对应, 替换人员原有的指纹
	 */
	private void replaceFingerprints(PersPerson person, String fingerIds, String fingerTemplates) {
		Session session = sessionFactory.getCurrentSession();
		session.createQuery("delete from PersBioTemplate where person.id = :personId and bioType = :bioType")
				.setParameter("personId", person.getId()).setParameter("bioType", AuthConstUtil.FP_BIO_TYPE).executeUpdate();
		String[] ids = StringUtils.split(StringUtils.strip(fingerIds, "[]"), ", ");
		String[] templates = StringUtils.split(StringUtils.strip(fingerTemplates, "[]"), ", ");
		for (int i = 0; ids != null && i < ids.length; i++) {
			PersBioTemplate template = new PersBioTemplate();
			template.setPerson(person);
			template.setBioType(AuthConstUtil.FP_BIO_TYPE);
			template.setTemplateNo(Short.valueOf(ids[i]));
			template.setTemplate(templates[i]);
			session.save(template);
		}
	}

	@Override
	public void delRealById(String ids) {
		List<Integer> personIds = new ArrayList<Integer>();
		for (String id : StringUtils.split(ids, ", ")) {
			personIds.add(Integer.valueOf(id));
		}
		Session session = sessionFactory.getCurrentSession();
		for (String entity : new String[] { "com.zk.acc.entity.AccPerson", "com.zk.ele.entity.ElePerson", "PersCard", "PersBioTemplate" }) {
			for (Object related : session.createQuery("from " + entity + " e where e.person.id in (:ids)").setParameterList("ids", personIds).list()) {
				session.delete(related);
			}
		}
		for (PersPerson person : findIn("id", personIds)) {
			session.delete(person);
			if (person.getAttributeExt() != null) {
				session.delete(person.getAttributeExt());
			}
		}
	}

	@Override
	public List<PersPerson> getVisPersonByDeptAndCode(int deptId, String code) {
		return getDeptIdsByCode(code).contains(deptId) ? findBy("dept.id", deptId) : new ArrayList<PersPerson>();
	}

	@Override
	public List<PersPerson> getVisPersonByCode(String code) {
		return getVisPersonByDeptAndPinOrName(null, code, null);
	}

	/**
	 * 编号为code的部门及其子部门下的人员, 可按部门名称和工号/姓名(模糊)过滤
	 */
	@Override
	public List<PersPerson> getVisPersonByDeptAndPinOrName(String deptName, String code, String pinOrName) {
		List<Integer> deptIds = getDeptIdsByCode(code);
		if (deptIds.isEmpty()) {
			return new ArrayList<PersPerson>();
		}
		String text = "%" + StringUtils.defaultString(pinOrName) + "%";
		Query<PersPerson> query = sessionFactory.getCurrentSession().createQuery("from PersPerson e where e.dept.id in (:deptIds)"
				+ (deptName == null ? "" : " and e.dept.name = :deptName") + " and (e.pin like :text or e.name like :text) order by e.id", PersPerson.class);
		if (deptName != null) {
			query.setParameter("deptName", deptName);
		}
		return query.setParameterList("deptIds", deptIds).setParameter("text", text).list();
	}

	private List<Integer> getDeptIdsByCode(String code) {
		List<Integer> deptIds = new ArrayList<Integer>();
		addDeptIds(persDepartmentBiz.getVisDeptByCode(code), deptIds);
		return deptIds;
	}

	private void addDeptIds(List<PersDepartment> depts, List<Integer> deptIds) {
		for (PersDepartment dept : depts) {
			deptIds.add(dept.getId());
			addDeptIds(dept.getChildDeptList(), deptIds);
		}
	}

	@Override
	public Integer getCountByVisPinAndPwd(String pin, String pwd) {
		return sessionFactory.getCurrentSession().createQuery("select count(e) from PersPerson e where e.personPwd = :pwd and e.pin <> :pin", Long.class)
				.setParameter("pwd", pwd).setParameter("pin", pin).uniqueResult().intValue();
	}

	@Override
	public Integer getCountByPersonPwd(String pwd) {
		return sessionFactory.getCurrentSession().createQuery("select count(e) from PersPerson e where e.personPwd = :pwd", Long.class)
				.setParameter("pwd", pwd).uniqueResult().intValue();
	}

	/**
	 * 胁迫密码, 来自设置acc.forcePwd(逗号分隔)
	 */
	@Override
	public List<String> getForcePwdList() {
		return new ArrayList<String>(Arrays.asList(StringUtils.split(PropertiesUtil.getProperties().getProperty("acc.forcePwd", ""), ",")));
	}
}
