// Stand-in for the elevator-control module's level service (bean eleLevelBiz): the levels of persons.
// The vis module finds these methods by getDeclaredMethod, so each is declared on this class.
package com.zk.ele.biz.impl;

import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.ElePerson;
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
public class EleLevelBiz extends BaseBiz<EleLevel, IEleLevelDao> {
	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public List<EleLevel> getAll() {
		return super.getAll();
	}

	@Override
	public EleLevel get(Serializable id) {
		return super.get(id);
	}

	/**
	 * 给人员(PersPerson id, 逗号分隔)加上权限组levelId
	 */
	public void addPersonLevel(String levelId, String personIds) {
		EleLevel level = get(Integer.valueOf(levelId));
		Session session = sessionFactory.getCurrentSession();
		for (Integer personId : toIds(personIds)) {
			PersPerson person = session.get(PersPerson.class, personId);
			if (person != null && level != null) {
				getElePerson(person).getEleLevelSet().add(level);
			}
		}
	}

	/**
	 * 立即从人员(ElePerson id或PersPerson id, 逗号分隔)删除权限组levelId
	 */
	public void immeDelPersonLevel(String levelId, String personIds) {
		List<Integer> ids = toIds(personIds);
		if (ids.isEmpty()) {
			return;
		}
		List<ElePerson> elePersons = sessionFactory.getCurrentSession()
				.createQuery("from ElePerson e where e.id in (:ids) or e.person.id in (:ids)", ElePerson.class)
				.setParameterList("ids", ids).list();
		Integer id = Integer.valueOf(levelId);
		for (ElePerson elePerson : elePersons) {
			elePerson.getEleLevelSet().removeIf(level -> level.getId().equals(id));
		}
	}

	/**
	 * 按人员编辑参数(delEleLevelIds, addEleLevelIds, elePerson#isSetValidTime, elePerson#startTime,
	 * elePerson#endTime, elePerson#disabled)更新人员的梯控权限
	 */
	public ElePerson editPersonLevel(PersPerson person, Map<String, Object> params) throws Exception {
		ElePerson elePerson = getElePerson(person);
		for (Integer id : toIds(params.get("delEleLevelIds"))) {
			elePerson.getEleLevelSet().removeIf(level -> level.getId().equals(id));
		}
		for (Integer id : toIds(params.get("addEleLevelIds"))) {
			EleLevel level = get(id);
			if (level != null) {
				elePerson.getEleLevelSet().add(level);
			}
		}
		Object isSetValidTime = params.get("elePerson#isSetValidTime");
		if (isSetValidTime != null) {
			boolean valid = Boolean.parseBoolean(isSetValidTime.toString());
			elePerson.setIsSetValidTime(valid);
			elePerson.setStartTime(valid ? toDate(params.get("elePerson#startTime")) : null);
			elePerson.setEndTime(valid ? toDate(params.get("elePerson#endTime")) : null);
		}
		elePerson.setDisabled(params.containsKey("elePerson#disabled"));
		return elePerson;
	}

	private ElePerson getElePerson(PersPerson person) {
		Session session = sessionFactory.getCurrentSession();
		ElePerson elePerson = session.createQuery("from ElePerson e where e.person.id = :personId", ElePerson.class)
				.setParameter("personId", person.getId()).uniqueResult();
		if (elePerson == null) {
			elePerson = new ElePerson();
			elePerson.setPerson(person);
			elePerson.setDisabled(false);
			session.save(elePerson);
		}
		return elePerson;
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
