/*
 * Lists, inspects and removes visitors under a visitor level, which points through levelModule and
 * moduleId at a level in the "ele" or "acc" module. Classes from those modules are reached only by
 * name through reflection. When a module is absent, the entity templates are null or delVisitor
 * reports an error. getAll pages the persons joined to the module level, and getPersonBylevel
 * stores their ids for the module view. delVisitor strips the level from each person's active
 * visit and then calls the module's immeDelPersonLevel.
 */
package com.zk.vis.web;

import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.BaseAction;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.util.VisConstUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 访客通过高级权限RPC查询权限和删除权限
 * 
 */
@Controller
@Scope("prototype")
@LogOperateObject("VisLevel")
public class VisVisitorByLevelAction extends BaseAction {
	// 标准权限
	@Autowired
	private IVisLevelBiz visLevelBiz;
	// 预约业务对象
	@Autowired
	private IVisTransactionBiz visTransactionBiz;
	// 获取person信息
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	/**
	 * Returns a new AccPerson only when the acc module is present. Any exception, such as class
	 * not found or failed instantiation, gives null.
	 */
	private Object AccPerson() {
		try {
			if(!AuthOperateUtil.isExistInSystemModule("acc")) {
				return null;
			}
			Class AccPerson = Class.forName("com.zk.acc.entity.AccPerson");
			return AccPerson.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same probe for the ele module and its ElePerson class.
	 */
	private Object ElePerson() {
		try {
			if(!AuthOperateUtil.isExistInSystemModule("ele")) {
				return null;
			}
			Class ElePerson = Class.forName("com.zk.ele.entity.ElePerson");
			return ElePerson.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * These initializers run when each action object is built, so the modules are probed once per
	 * instance. getAll passes the results to responsePagerData as the entity to page.
	 */
	private Object accPerson = AccPerson();
	private Object elePerson = ElePerson();

	/**
	 * 查询权限组下的访客列表
	 */
	public void getAll() {
		// 获得权限id
		String visLevelId = request.getParameter("searchHideId");
		VisLevel visLevel = visLevelBiz.get(Integer.valueOf(visLevelId));
		if (visLevel!=null) {
			// The personType filter is added before the module branch, so it applies to both
			// modules.
			pager.putConnectHql(" and e.person.personType =1");
			// The join and filter follow the module, so moduleId 5 adds " and accLevelSet.id = 5".
			// A levelModule that is neither "ele" nor "acc" writes no response.
			if("ele".equals(visLevel.getLevelModule())) {
				pager.putJoinTableHql(" join e.eleLevelSet eleLevelSet");
				pager.putConnectHql(" and eleLevelSet.id = " + visLevel.getModuleId());
				authPageBiz.responsePagerData(request, response, pager, elePerson, null);
			}
			else if("acc".equals(visLevel.getLevelModule())) {
				pager.putJoinTableHql(" join e.accLevelSet accLevelSet");
				pager.putConnectHql(" and accLevelSet.id = " + visLevel.getModuleId());
				authPageBiz.responsePagerData(request, response, pager, accPerson, null);
			}
		} 
	}

	/**
	 * 根据当前id与设备权限的id去找对应人员id
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getPersonBylevel() throws Exception {
		// 获得权限id
		String visLevelId = request.getParameter("id");
		VisLevel visLevel = visLevelBiz.get(Integer.valueOf(visLevelId));
		// The level id is put back on the request so the chosen view can use it.
		request.setAttribute("id", visLevelId);
		// The result name follows the module. Any other module returns "editPage" without setting
		// filterPersonIds.
		if("ele".equals(visLevel.getLevelModule())) {
			String sql = "ele.levelBiz.getPersonIdByLevelId";
			getPersonIds(visLevel, sql);
			return "eleLevel";
		}
		else if("acc".equals(visLevel.getLevelModule())) {
			String sql = "acc.levelBiz.getPersonIdByLevelId";
			getPersonIds(visLevel, sql);
			return "accLevel";
		}
		return "editPage";
	}
	/**
	 * 获取权限下的人
	 * @param visLevel
	 */
	private void getPersonIds(VisLevel visLevel, String sql) {
		// The SQL text is fetched by key and the level's moduleId is inserted with String.format.
		// Found ids are joined into one string. With no rows "-1" is stored, so the attribute is
		// always set.
		List<?> personIds = visLevelBiz.findBySQL(String.format(SQLUtil.getSQL(sql), visLevel.getModuleId()));
		if (personIds.size() > 0) {
			request.setAttribute("filterPersonIds", ConverterUtil.collConvertStr(personIds));
		} else {
			request.setAttribute("filterPersonIds", "-1");
		}
	}
	
	/**
	 * 访客RPC删除后的操作
	 * 
	 * @throws Exception
	 */
	@LogRequest(requestParams={"levelId","personIds"})
	public void delVisitor() throws Exception {
		String levelId = request.getParameter("levelId");
		String personIds = request.getParameter("personIds");
		VisLevel visLevel = visLevelBiz.get(Integer.valueOf(levelId));
		if(StringUtils.isNotBlank(personIds)){
			
			String[] arrayPersons = personIds.split(",");
			for (String person : arrayPersons) {
				//获取删除人员
				PersPerson persPerson = persPersonBiz.get(Integer.valueOf(person));
				//获取人员工号
				String visEmpPin = persPerson.getPin();
				//查询该是否正在参与预约
				VisTransaction visTransaction = visTransactionBiz.findUniqueByProperties(new String[]{"visEmpPin","visitState"}, new Object[]{visEmpPin, VisConstUtil.VIS_IN});
				// Wrapping levelIds in commas makes only whole ids match. For "3,7,9" and levelId
				// 7: ",3,7,9," becomes ",3,9," and the strip gives "3,9", and a 17 in the list
				// would be left alone.
				if (null != visTransaction && StringUtils.isNotBlank(visTransaction.getLevelIds())) {
					String levelIds = visTransaction.getLevelIds();
					//去掉整个权限id
					levelIds = StringUtils.strip(("," + levelIds + ",").replace("," + levelId + ",", ","), ",");
					visTransaction.setLevelIds(levelIds);
				}
			}
			 Class LevelUtil = null;
			 // Both the module check and the level's own module must match. The static
			 // EleLevelUtil method is invoked, and Java ignores the target object for static
			 // methods.
			 if(AuthOperateUtil.isExistInSystemModule("ele") && "ele".equals(visLevel.getLevelModule())) {
				 LevelUtil = Class.forName("com.zk.ele.util.EleLevelUtil");
				 Method method = LevelUtil.getDeclaredMethod("immeDelPersonLevel",String.class,String.class);
		         method.invoke(LevelUtil,visLevel.getModuleId().toString(),personIds);
			 }
			 else if(AuthOperateUtil.isExistInSystemModule("acc") && "acc".equals(visLevel.getLevelModule())) {
				 // The method is found on AccLevelBiz but invoked on the Spring bean
				 // "accLevelBiz", so it runs on the container-managed instance.
				 LevelUtil = Class.forName("com.zk.acc.biz.impl.AccLevelBiz");
		         Method method = LevelUtil.getDeclaredMethod("immeDelPersonLevel",String.class,String.class);
		         Object accLevelBiz = ApplicationContextUtil.getContext().getBean("accLevelBiz");
		         method.invoke(accLevelBiz,visLevel.getModuleId().toString(),personIds);
			 }
			 else {
				 // No usable module: a "500" code and a failure message are returned.
				 retStr= "500";
				 msgStr = "${common_op_failed}";
			 }
		}
		// Runs even when personIds is blank, writing whatever retStr and msgStr hold at that
		// point.
		writerRetResult(retStr, msgStr);
	}
	public Object getAccPerson() {
		return accPerson;
	}

	public void setAccPerson(Object accPerson) {
		this.accPerson = accPerson;
	}

	public Object getElePerson() {
		return elePerson;
	}

	public void setElePerson(Object elePerson) {
		this.elePerson = elePerson;
	}

}
