// Stand-in for the access-control module's level service (bean accLevelBiz): the levels of persons.
// The vis module finds these methods by getDeclaredMethod, so each is declared on this class.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.IAccLevelDao;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccLevelBiz extends BaseBiz<AccLevel, IAccLevelDao> {
	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public List<AccLevel> getAll() {
		return super.getAll();
	}

	@Override
	public AccLevel get(Serializable id) {
		return super.get(id);
	}

	/**
	 * 给人员(PersPerson id, 逗号分隔)加上权限组levelId
	 */
	public void addPersonLevel(String levelId, String personIds) {
		AccLevel level = get(Integer.valueOf(levelId));
		Session session = sessionFactory.getCurrentSession();
		for (Integer personId : toIds(personIds)) {
			PersPerson person = session.get(PersPerson.class, personId);
			if (person != null && level != null) {
				getAccPerson(person).getAccLevelSet().add(level);
			}
		}
	}

	/**
	 * 立即从人员(AccPerson id或PersPerson id, 逗号分隔)删除权限组levelId
	 */
	public void immeDelPersonLevel(String levelId, String personIds) {
		List<Integer> ids = toIds(personIds);
		if (ids.isEmpty()) {
			return;
		}
		List<AccPerson> accPersons = sessionFactory.getCurrentSession()
				.createQuery("from AccPerson e where e.id in (:ids) or e.person.id in (:ids)", AccPerson.class)
				.setParameterList("ids", ids).list();
		Integer id = Integer.valueOf(levelId);
		for (AccPerson accPerson : accPersons) {
			accPerson.getAccLevelSet().removeIf(level -> level.getId().equals(id));
		}
	}

	/**
	 * 按人员编辑参数(delAccLevelIds, addAccLevelIds, accPerson#isSetValidTime, accPerson#startTime,
	 * accPerson#endTime, accPerson#disabled)更新人员的门禁权限
	 */
	public AccPerson editPersonLevel(PersPerson person, Map<String, Object> params) throws Exception {
		AccPerson accPerson = getAccPerson(person);
		for (Integer id : toIds(params.get("delAccLevelIds"))) {
			accPerson.getAccLevelSet().removeIf(level -> level.getId().equals(id));
		}
		for (Integer id : toIds(params.get("addAccLevelIds"))) {
			AccLevel level = get(id);
			if (level != null) {
				accPerson.getAccLevelSet().add(level);
			}
		}
		Object isSetValidTime = params.get("accPerson#isSetValidTime");
		if (isSetValidTime != null) {
			boolean valid = Boolean.parseBoolean(isSetValidTime.toString());
			accPerson.setIsSetValidTime(valid);
			accPerson.setStartTime(valid ? toDate(params.get("accPerson#startTime")) : null);
			accPerson.setEndTime(valid ? toDate(params.get("accPerson#endTime")) : null);
		}
		accPerson.setDisabled(params.containsKey("accPerson#disabled"));
		return accPerson;
	}

	private AccPerson getAccPerson(PersPerson person) {
		Session session = sessionFactory.getCurrentSession();
		AccPerson accPerson = session.createQuery("from AccPerson e where e.person.id = :personId", AccPerson.class)
				.setParameter("personId", person.getId()).uniqueResult();
		if (accPerson == null) {
			accPerson = new AccPerson();
			accPerson.setPerson(person);
			accPerson.setDisabled(false);
			session.save(accPerson);
		}
		return accPerson;
	}

	static List<Integer> toIds(Object commaIds) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : StringUtils.split(commaIds == null ? "" : commaIds.toString(), ", ")) {
			ids.add(Integer.valueOf(id));
		}
		return ids;
	}

	static java.util.Date toDate(Object text) throws Exception {
		return text == null || StringUtils.isBlank(text.toString()) ? null : BaseTimeUtil.stringToDate(text.toString());
	}
}
