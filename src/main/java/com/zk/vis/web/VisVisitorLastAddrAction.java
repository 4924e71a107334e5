/*
 * Shows visitors' latest positions from acc-module location records, limited to the department
 * whose code is "visitor". The acc entity, action and method are reached by class name, Spring
 * bean name and reflection. getAll and getFieldTreeJson filter by that department's name. export
 * joins visit transactions, groups rows to take each visitor's latest enter time, computes stay
 * time, and then calls exportNew.
 */
package com.zk.vis.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.vis.biz.IVisVisitorLastAddrBiz;
import com.zk.vis.entity.VisVisitorLastAddr;
import com.zk.vis.util.VisLastAddrUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 访客最新位置
 *
 */
@Controller
@Scope("prototype")
public class VisVisitorLastAddrAction extends ExportCrudAction<VisVisitorLastAddr, IVisVisitorLastAddrBiz>{
	
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	
	
	/**
	 * Unlike the module probes elsewhere, there is no module check; any exception while loading or
	 * creating the class gives null.
	 */
	private Object AccPersonLastAddr() {
		try {
			//Class.forName可能抛出异常(catch捕获异常)
			Class AccPersonLastAddr = Class.forName("com.zk.acc.entity.AccPersonLastAddr");
			return AccPersonLastAddr.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Set when each action object is built; getAll writes no page data while it is null.
	 */
	private Object accPersonLastAddr = AccPersonLastAddr();

	/**
	 * 重写 getAll() 只查询访客部门的数据
	 */
	@Override
	public String getAll() {
		// Blank covers null, empty or whitespace; the list then defaults to newest events first.
		if(StringUtils.isBlank(pager.getOrderBy())){
			pager.setOrderBy("eventTime");
			pager.setOrderType("desc");
		}
		// The visitor department's name is quoted into the filter, so a department named Visitor
		// gives " and e.deptName = 'Visitor'".
		PersDepartment persDepartment = persDepartmentBiz.findUniqueBy("code", "visitor");
		pager.putConnectHql(String.format(" and e.deptName = '%s'", persDepartment.getName()));
		if(null != accPersonLastAddr){
			authPageBiz.responsePagerData(request, response, pager, accPersonLastAddr, null);
		}
		return null;
	}
	
	/**
	 * 重写构造访客树Json对象字符串 走json构造过滤通道
	 * @throws Exception 
	 */
	public void getFieldTreeJson() throws Exception{
		// The acc action is fetched from Spring by bean name. Its createFieldJsonTree is called
		// with a department filter and the request, and the result is written out.
		Object accPersonLastAddrAction = ApplicationContextUtil.getContext().getBean("accPersonLastAddrAction");
        Class c = accPersonLastAddrAction.getClass();
        Method method = c.getDeclaredMethod("createFieldJsonTree",String.class,HttpServletRequest.class);
        PersDepartment persDepartment = persDepartmentBiz.findUniqueBy("code", "visitor");
        printWriter(method.invoke(accPersonLastAddrAction,"and deptName ='" + persDepartment.getName() + "'", request));
	}

	/**
	 * 自定义导出
	 */
	@LogProp
	public String export() throws Exception{
		String queryConditions = request.getParameter("queryConditions");//前端查询条件
		if(!queryConditions.contains("sort")){//设置默认排序字段
			queryConditions = queryConditions + "&sortName=eventTime&sortOrder=desc";
		}
		PersDepartment persDepartment = persDepartmentBiz.findUniqueBy("code", "visitor");//查询访客部门
		// Rows are joined on pin = visEmpPin, and max(vis.enterTime) keeps the latest enter time
		// for each group of position fields.
		String hql = "select new com.zk.vis.entity.VisVisitorLastAddr(e.eventTime,e.pin,e.name,e.lastName,e.areaName,e.cardNo,e.devAlias,e.verifyModeName,e.eventName,e.eventPointName,e.readerName,e.description,max(vis.enterTime))" +
				" from AccPersonLastAddr e,VisTransaction vis where e.pin = vis.visEmpPin and e.deptName ='" + persDepartment.getName() + "'";
		hql = ExportUtil.packageHQL(queryConditions, new ArrayList<String>(), hql);
		// The query is split at "order by" so the group by clause can sit between the conditions
		// and the ordering. "... where X order by e.eventTime desc" becomes "... where X group by
		// ... order by e.eventTime desc".
		String ordeyBy = StringUtils.substringAfter(hql, "order by");
		hql = StringUtils.substringBefore(hql, "order by");
		hql += " group by e.eventTime,e.pin,e.name,e.lastName,e.areaName,e.cardNo,e.devAlias,e.verifyModeName,e.eventName,e.eventPointName,e.readerName,e.description";
		hql += " order by" + ordeyBy;
		List<VisVisitorLastAddr> visVisitorLastAddrsList = this.getDataSource(hql);//自定义导出数据源
		for(VisVisitorLastAddr visVisitorLastAddr : visVisitorLastAddrsList) {
			// Stay time comes from the event and enter times in milliseconds.
			String stayTime = VisLastAddrUtil.getStayTime(visVisitorLastAddr.getEventTime().getTime(), visVisitorLastAddr.getEnterTime().getTime());
			visVisitorLastAddr.setStayTime(stayTime);
		}
		//时间戳类型的
		Map<String, String> map = new HashMap<String, String>();
		// Both timestamps are marked "dateLong" for conversion in the export.
		map.put("eventTime", "dateLong");
		map.put("enterTime", "dateLong");
		Map<String, List<String>> converContent = new HashMap<>();//定义内容转换的变量，比如启用（true）存储为禁用（false）,页面展示为启用
		List<String> value = new ArrayList<String>();
		// readerState codes 0, 1 and 2 are shown as the session's localized texts, and a single
		// space is mapped to a single space.
		value.add("0=" + request.getSession().getAttribute("common_in"));
		value.add("1=" + request.getSession().getAttribute("common_out"));
		value.add("2=" + request.getSession().getAttribute("common_other"));
		value.add(" = ");
		converContent.put("readerState", value);
        //执行导出
        return exportNew(visVisitorLastAddrsList,map,converContent,null);
	}
	
	
	public Object getAccPersonLastAddr() {
		return accPersonLastAddr;
	}

	public void setAccPersonLastAddr(Object accPersonLastAddr) {
		this.accPersonLastAddr = accPersonLastAddr;
	}
}
