// Stand-in for the level service that the access-control and elevator modules share (AccLevelBiz,
// EleLevelBiz): adds and takes off the levels of persons and edits them from the person screen's fields.
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersLevelPerson;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class PersLevelBiz<L, P extends PersLevelPerson<L>, D extends IBaseDao<L>> extends BaseBiz<L, D> {
	@Autowired
	private SessionFactory sessionFactory;

	private final Class<P> personClass;

	/** 人员编辑参数的模块前缀: acc 或 ele */
	private final String module;

	protected PersLevelBiz(Class<P> personClass, String module) {
		this.personClass = personClass;
		this.module = module;
	}

	/**
	 * 给人员(PersPerson id, 逗号分隔)加上权限组levelId
	 */
	public void addPersonLevel(String levelId, String personIds) throws Exception {
		L level = get(Integer.valueOf(levelId));
		Session session = sessionFactory.getCurrentSession();
		for (Integer personId : toIds(personIds)) {
			PersPerson person = session.get(PersPerson.class, personId);
			if (person != null && level != null) {
				getLevelPerson(person).getLevelSet().add(level);
			}
		}
	}

	/**
	 * 立即从人员(模块人员id或PersPerson id, 逗号分隔)删除权限组levelId
	 */
	public void immeDelPersonLevel(String levelId, String personIds) {
		List<Integer> ids = toIds(personIds);
		if (ids.isEmpty()) {
			return;
		}
		List<P> persons = sessionFactory.getCurrentSession()
				.createQuery("from " + personClass.getSimpleName() + " e where e.id in (:ids) or e.person.id in (:ids)", personClass)
				.setParameterList("ids", ids).list();
		L level = get(Integer.valueOf(levelId));
		for (P person : persons) {
			person.getLevelSet().remove(level);
		}
	}

	/**
	 * 按人员编辑参数(del<Module>LevelIds, add<Module>LevelIds, <module>Person#isSetValidTime,
	 * <module>Person#startTime, <module>Person#endTime, <module>Person#disabled)更新人员的权限
	 */
	public P editPersonLevel(PersPerson person, Map<String, Object> params) throws Exception {
		P levelPerson = getLevelPerson(person);
		String prefix = module + "Person#";
		for (Integer id : toIds(params.get("del" + StringUtils.capitalize(module) + "LevelIds"))) {
			levelPerson.getLevelSet().remove(get(id));
		}
		for (Integer id : toIds(params.get("add" + StringUtils.capitalize(module) + "LevelIds"))) {
			L level = get(id);
			if (level != null) {
				levelPerson.getLevelSet().add(level);
			}
		}
		Object isSetValidTime = params.get(prefix + "isSetValidTime");
		if (isSetValidTime != null) {
			boolean valid = Boolean.parseBoolean(isSetValidTime.toString());
			levelPerson.setIsSetValidTime(valid);
			levelPerson.setStartTime(valid ? toDate(params.get(prefix + "startTime")) : null);
			levelPerson.setEndTime(valid ? toDate(params.get(prefix + "endTime")) : null);
		}
		levelPerson.setDisabled(params.containsKey(prefix + "disabled"));
		return levelPerson;
	}

	private P getLevelPerson(PersPerson person) throws Exception {
		Session session = sessionFactory.getCurrentSession();
		P levelPerson = session.createQuery("from " + personClass.getSimpleName() + " e where e.person.id = :personId", personClass)
				.setParameter("personId", person.getId()).uniqueResult();
		if (levelPerson == null) {
			levelPerson = personClass.getDeclaredConstructor().newInstance();
			levelPerson.setPerson(person);
			levelPerson.setDisabled(false);
			session.save(levelPerson);
		}
		return levelPerson;
	}

	private static List<Integer> toIds(Object commaIds) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : StringUtils.split(commaIds == null ? "" : commaIds.toString(), ", ")) {
			ids.add(Integer.valueOf(id));
		}
		return ids;
	}

	private static java.util.Date toDate(Object text) throws Exception {
		return text == null || StringUtils.isBlank(text.toString()) ? null : BaseTimeUtil.stringToDate(text.toString());
	}
}
