/*
 * Serves visitor transaction records to the web UI: paged listing that defaults to newest arrival
 * first, detail view with the linked visitor, deletion, filtered export, and JSON feeds for reason
 * and certificate-type selects, employee lists, the visitor department tree, visitor levels,
 * today's records and a password check. It relies on fields and helpers inherited from
 * ExportCrudAction (pager, biz, request, response, id, idsArr, retStr, msgStr and the writer
 * methods). Most JSON feeds build plain maps per entity and write them through writerRetData or
 * printWriter.
 */
package com.zk.vis.web;

import com.google.gson.Gson;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.biz.IPersAttributeBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersAttribute;
import com.zk.pers.entity.PersAttributeExt;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisReason;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes Spring create a new instance for each lookup of this bean, so per-call
 * fields such as pager, entity and visTransaction belong to that one instance.
 */
@Controller
@Scope("prototype")
public class VisTransactionAction extends ExportCrudAction<VisTransaction, IVisTransactionBiz> {
	private final Logger log = Logger.getLogger(VisTransactionAction.class);
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersAttributeBiz persAttributeBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IVisLevelBiz visLevelBiz;
	@Autowired
	private IVisVisitorBiz visVisitorBiz;
	@Autowired
	private IVisReasonBiz visReasonBiz;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;

	/**
	 * Starts as an empty VisTransaction, so the getter returns a non-null object until the setter
	 * replaces it.
	 */
	private VisTransaction visTransaction = new VisTransaction();

	@Override
	public String getAll() {
		// Only an empty-string order applies the default; for example an empty order becomes
		// enterTime desc, putting the latest arrivals first.
		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("enterTime");
			pager.setOrderType("desc");
		}
		return super.getAll();
	}

	@Override
	public String getById() {
		// The visitor is attached as the "visitor" request attribute only when the record has a
		// visitor id and that lookup finds one; the superclass getById then runs after it.
		VisTransaction visTransaction = biz.get(this.id);
		if (visTransaction.getVisEmpId() != null) {
			VisVisitor visVisitor = visVisitorBiz.get(visTransaction.getVisEmpId());
			if (visVisitor != null) {
				request.setAttribute("visitor", visVisitor);
			}
		}
		return super.getById();
	}

	@LogProp
	@LogDBItem(entityClass = "{entityClass}", entityFields = { "visEmpPin", "visEmpCertNumber",
			"visitedEmpPin" }, idsNameInReq = "ids")
	public void delByIds() throws Exception {

		// After the records are cleared, entity is reset to a fresh VisTransaction before retStr
		// and msgStr are written back.
		biz.clearPerson(idsArr);
		entity = new VisTransaction();
		writerRetResult(retStr, msgStr);
	}

	public void getVisReasonTreeJson() {
		try {
			// Any exception while building or writing the array makes the response the plain text
			// "false".
			this.getPrintWriter().write(this.createVisReasonTree());
		} catch (Exception e) {
			printWriter("false");
		}
	}

	/**
	 * Each reason becomes a two-element row with its name as both value and label, e.g. a reason
	 * named "Meeting" gives [["Meeting","Meeting"]]; no reasons gives "[]".
	 */
	public String createVisReasonTree() {
		JSONArray dataArray = new JSONArray();
		JSONArray rowArray = null;
		List<VisReason> visReasonList = visReasonBiz.getAll();
		for (VisReason reason : visReasonList) {
			rowArray = new JSONArray();
			rowArray.put(reason.getName());
			rowArray.put(reason.getName());
			dataArray.put(rowArray);
		}
		return dataArray.toString();
	}

	public void getVisCertTypeTreeJson() {
		try {
			this.getPrintWriter().write(this.createVisCertTypeTree());
		} catch (Exception e) {
			printWriter("false");
		}
	}

	/**
	 * Uses the fixed module code "vis" and puts the certificate code first and the localized
	 * certificate name second in each row.
	 */
	public String createVisCertTypeTree() {
		JSONArray dataArray = new JSONArray();
		JSONArray rowArray = null;
		List<BaseCertType> baseCertTypeList = baseCertTypeBiz.loadCertType("vis");
		for (BaseCertType certType : baseCertTypeList) {
			rowArray = new JSONArray();
			rowArray.put(certType.getCertCode());
			rowArray.put(PageUtil.i18n(certType.getCertName()));
			dataArray.put(rowArray);
		}
		return dataArray.toString();
	}

	@LogProp
	public String export() throws Exception {
		String queryConditions = request.getParameter("queryConditions");
		// The always-true 1=1 gives the query a WHERE clause to which further conditions can be
		// appended.
		String hql = "from VisTransaction e where 1=1 ";
		List<String> params = new ArrayList<String>();
		params.add("visitReason");
		params.add("visitState");
		// 针对表格工具栏上面的全局排序字段和默认排序字段设置导出
		if (!queryConditions.contains("sort")) {
			queryConditions += "&sortName=visitNumber&sortOrder=desc";
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		// In development mode the finished HQL is printed to standard output.
		if (EnvironmentUtil.isDevMode()) {
			System.out.println(hql);
		}

		// 获取数据源
		List<?> visTransactionList = getDataSource(hql);

		// Marks which columns exportNew receives as "dateLong", and passes the final query
		// conditions along with them.
		Map<String, String> map = new HashMap<String, String>();
		// 准备基本表头信息
		map.put("createTime", "dateLong");

		map.put("enterTime", "dateLong");
		map.put("exitTime", "dateLong");
		map.put("validStartTime", "dateLong");
		map.put("validEndTime", "dateLong");
		map.put("eventTime", "dateLong");
		map.put("queryConditions", queryConditions);

		// Maps raw visitState values to localized labels in "value=label" form, so 0 is shown as
		// the localized in-state text and 1 as the out-state text.
		Map<String, List<String>> conver = new HashMap<String, List<String>>();
		List<String> converValue = new ArrayList<String>();
		converValue.add("0=" + PageUtil.i18n("${vis_record_stateIn}"));
		converValue.add("1=" + PageUtil.i18n("${vis_record_stateOut}"));

		conver.put("visitState", converValue);
		return exportNew(visTransactionList, map, conver, null);
	}

	/**
	 * 加载select组件,如证件类型、访客原因等
	 *
	 * @throws Exception
	 */
	public void loadVisSelectData() throws Exception {
		JSONObject jsonObject = new JSONObject();
		JSONArray reasonDataArray = new JSONArray();
		JSONArray certTypeDataArray = new JSONArray();
		List<VisReason> visReasonList = visReasonBiz.getAll();
		// Unlike createVisCertTypeTree, the module code comes from the request, and certificate
		// labels here are the raw names without i18n.
		String moduleStr = request.getParameter("moduleCode");
		List<BaseCertType> baseCertTypeList = baseCertTypeBiz.loadCertType(moduleStr);
		for (VisReason reason : visReasonList) {
			Map<String, String> reasonMap = new HashMap<String, String>();
			reasonMap.put("value", reason.getName());
			reasonMap.put("label", reason.getName());
			reasonDataArray.put(reasonMap);
		}
		for (BaseCertType certType : baseCertTypeList) {
			Map<String, String> certTypeMap = new HashMap<String, String>();
			certTypeMap.put("value", certType.getCertCode().toString());
			certTypeMap.put("label", certType.getCertName());
			certTypeDataArray.put(certTypeMap);
		}
		// The result has the form {"reason":[{value,label}...],"certType":[{value,label}...]} with
		// retStr set to "ok".
		this.retStr = "ok";
		jsonObject.put("reason", reasonDataArray);
		jsonObject.put("certType", certTypeDataArray);
		writerRetData(retStr, msgStr, jsonObject);

	}

	/**
	 * 获取所有员工
	 *
	 * @throws JSONException
	 */
	public void loadDataEmployee() throws JSONException {
		JSONArray dataArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		// Lists persons whose personType is 0. The value "file" in "type" matches the leaf marker
		// used by getDepartment. retStr is not set here, so it carries whatever value the
		// inherited field holds.
		List<PersPerson> persPersonsList = persPersonBiz.findBy("personType", (short) 0);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (PersPerson persPerson : persPersonsList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", persPerson.getId());
			map.put("name", persPerson.getName());
			map.put("sex", persPerson.getGender());
			map.put("dept", persPerson.getDept().getName());
			map.put("phone", persPerson.getMobilePhone());
			map.put("type", "file");
			list.add(map);
			dataArray.put(map);
		}
		jsonObject.put("employeeList", dataArray);
		writerRetData(retStr, msgStr, jsonObject);

	}

	/**
	 * 加载所有访客部门树
	 *
	 * @throws Exception
	 */
	public void loadDataDept() throws Exception {
		JSONObject jsonObject = new JSONObject();
		// Each top-level visitor department is expanded recursively by getDepartment.
		List<PersDepartment> departmentList = persDepartmentBiz.getVisDeptByCode("visitor");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (PersDepartment persDepartment : departmentList) {
			Map<String, Object> map = getDepartment(persDepartment);
			list.add(map);
		}

		Gson gson = new Gson();
		// Gson serializes the tree to a string, so "dataSourceDept" holds a JSON text value rather
		// than a nested JSON array.
		String json = gson.toJson(list);
		jsonObject.put("dataSourceDept", json);
		retStr = "ok";
		writerRetData(retStr, msgStr, jsonObject);
	}

	/**
	 * 访客等级树
	 *
	 * @throws Exception
	 */
	public void loadDataLevel() throws Exception {
		JSONObject jsonObject = new JSONObject();
		JSONArray dataArray = new JSONArray();

		List<VisLevel> visLevelList = visLevelBiz.getAll();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Each level becomes a map with id, name, module and m_id, written under "level".
		for (VisLevel level : visLevelList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", level.getId());
			map.put("name", level.getLevelName());
			map.put("module", level.getLevelModule());
			map.put("m_id", level.getModuleId());
			map.put("type", "file");
			list.add(map);
			dataArray.put(map);
		}
		jsonObject.put("level", dataArray);
		writerRetData(retStr, msgStr, jsonObject);
	}

	/**
	 * 获取子部门下的员工
	 *
	 * @throws Exception
	 */
	public void findEmpByDept() throws Exception {
		String deptId = request.getParameter("deptId");
		JSONObject jsonObject = new JSONObject();
		JSONArray dataArray = new JSONArray();

		List<PersPerson> persEmployeeList = new ArrayList<PersPerson>();
		if (StringUtils.isNotBlank(deptId)) {
			// A blank deptId returns every visitor person instead; a non-numeric deptId throws
			// NumberFormatException out of the method.
			int deptIdInt = Integer.parseInt(deptId);
			persEmployeeList = persPersonBiz.getVisPersonByDeptAndCode(deptIdInt, "visitor");
		} else {
			persEmployeeList = persPersonBiz.getVisPersonByCode("visitor");
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Attributes are loaded once outside the person loop. For the attribute named office_phone
		// its index selects the property "attrValue" plus that index on the person's extension,
		// e.g. index 3 reads attrValue3. A missing extension or null value yields "", and if no
		// such attribute exists the officePhone key is absent.
		List<PersAttribute> attributes = persAttributeBiz.getAll();
		for (PersPerson employee : persEmployeeList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", employee.getId());
			map.put("name", employee.getName());
			map.put("empPin", employee.getPin());
			map.put("sex", employee.getGender());
			map.put("deptId", employee.getDept().getId());
			map.put("dept", employee.getDept().getName());
			map.put("phone", employee.getMobilePhone());
			for (PersAttribute persAttribute : attributes) {
				if ("office_phone".equals(persAttribute.getAttrName())) {
					PersAttributeExt attributeExt = employee.getAttributeExt();
					if (Validator.isNotNull(attributeExt)) {
						Object obj = BeanUtils
								.forceGetProperty(attributeExt, "attrValue" + persAttribute.getFiledIndex());
						map.put("officePhone", obj == null ? "" : obj.toString());
					} else {
						map.put("officePhone", "");
					}
				}
			}
			map.put("type", "file");
			list.add(map);
			dataArray.put(map);
		}

		jsonObject.put("employeeList", dataArray);
		writerRetData(retStr, msgStr, jsonObject);
	}

	/**
	 * 获取子部门下的员工
	 *
	 * @throws Exception
	 */
	public void findEmpByDeptFilter() throws Exception {
		// UTF-8 is set before anything is written, so names in the JSON are encoded consistently.
		response.setCharacterEncoding("UTF-8");
		String deptName = request.getParameter("deptName");
		String pinOrName = request.getParameter("pinOrName");
		JSONObject jsonObject = new JSONObject();
		JSONArray dataArray = new JSONArray();

		List<PersPerson> persEmployeeList = new ArrayList<PersPerson>();
		// With a blank deptName, pinOrName is ignored and every visitor person is returned. Unlike
		// findEmpByDept, these maps carry no deptId.
		if (StringUtils.isNotBlank(deptName)) {
			persEmployeeList = persPersonBiz.getVisPersonByDeptAndPinOrName(deptName, "visitor", pinOrName);
		} else {
			persEmployeeList = persPersonBiz.getVisPersonByCode("visitor");
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<PersAttribute> attributes = persAttributeBiz.getAll();
		for (PersPerson employee : persEmployeeList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", employee.getId());
			map.put("name", employee.getName());
			map.put("empPin", employee.getPin());
			map.put("sex", employee.getGender());
			map.put("dept", employee.getDept().getName());
			map.put("phone", employee.getMobilePhone());

			for (PersAttribute persAttribute : attributes) {
				if ("office_phone".equals(persAttribute.getAttrName())) {
					PersAttributeExt attributeExt = employee.getAttributeExt();
					if (Validator.isNotNull(attributeExt)) {
						Object obj = BeanUtils
								.forceGetProperty(attributeExt, "attrValue" + persAttribute.getFiledIndex());
						map.put("officePhone", obj == null ? "" : obj.toString());
					} else {
						map.put("officePhone", "");
					}
				}
			}
			map.put("type", "file");
			list.add(map);
			dataArray.put(map);
		}

		jsonObject.put("employeeList", dataArray);
		writerRetData(retStr, msgStr, jsonObject);
	}

	/**
	 * Builds one tree node recursively: a department without children becomes
	 * {id,text,type:"file"}. Otherwise it becomes {id,text,type:"floder",item:[...]}, recursing
	 * only into children whose status is 0. A parent whose children all have non-zero status still
	 * becomes a "floder" with an empty item list.
	 */
	public Map<String, Object> getDepartment(PersDepartment persDepartment) {
		List<PersDepartment> childList = persDepartment.getChildDeptList();
		// 没有子部门的部门为leaf
		if (childList.size() == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", persDepartment.getId());
			map.put("text", persDepartment.getName());
			map.put("type", "file");
			return map;
		}

		// 有子部门的部门为floder，只递归状态为0的子部门
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", persDepartment.getId());
		map.put("text", persDepartment.getName());
		map.put("type", "floder");
		for (PersDepartment dept : childList) {
			if (dept.getStatus().shortValue() == 0) {
				Map<String, Object> map2 = getDepartment(dept);
				list.add(map2);
			}
		}
		map.put("item", list);
		return map;
	}

	/**
	 * 获取当天的访客记录
	 *
	 * @return
	 * @throws Exception
	 */
	public String getVisEmp() throws Exception {
		// Writes the records directly and returns null, so no view result is rendered.
		List<VisTransaction> visRecords = biz.getToadyTransaction();
		printWriterRecords(visRecords);
		return null;
	}

	/**
	 * 获取当天未离场的访客记录
	 *
	 * @return
	 * @throws Exception
	 */
	public String getNotExitVisEmp() throws Exception {
		List<VisTransaction> visRecords = biz.getToadyTransactionVisIn();
		printWriterRecords(visRecords);
		return null;
	}

	/**
	 * Each record becomes an object with id, code (visit number), name, certNumber, cardNo and
	 * deptName. enterTime is added only when it is non-null, formatted with the system time format
	 * through a formatter created per record.
	 */
	private void printWriterRecords(List<VisTransaction> visRecords) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (VisTransaction record : visRecords) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", record.getId());
			jsonObject.put("code", record.getVisitNumber());
			jsonObject.put("name", record.getVisEmpName());
			jsonObject.put("certNumber", record.getVisEmpCertNumber());
			if (record.getEnterTime() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysTimeFormat());
				jsonObject.put("enterTime", sdf.format(record.getEnterTime()));
			}
			jsonObject.put("cardNo", record.getCardNo());
			jsonObject.put("deptName", record.getVisitedEmpDept());
			jsonArray.put(jsonObject);
		}
		printWriter(jsonArray);
	}

	public String checkPwd() throws Exception {
		String visPin = request.getParameter("visitorPin");
		String personPwd = request.getParameter("personPwd");
		// The flag starts true and becomes false when the pin and password pair, or the password
		// alone when no pin is given, matches at least one person (e.g. a count of 2 gives false).
		boolean visVisitorflag = true;
		Integer visitorPwdCount;
		if (StringUtils.isNotBlank(visPin) && StringUtils.isNotBlank(personPwd)) {
			visitorPwdCount = persPersonBiz.getCountByVisPinAndPwd(visPin, personPwd);
			if (visitorPwdCount > 0) {
				visVisitorflag = false;
			}
		} else if (StringUtils.isNotBlank(personPwd)) {
			visitorPwdCount = persPersonBiz.getCountByPersonPwd(personPwd);
			if (visitorPwdCount > 0) {
				visVisitorflag = false;
			}
		}
		// The forced-password list is checked in every branch, even when personPwd is blank. So
		// true is written only if no query matched and the password is not in that list.
		List<String> forcePwds = persPersonBiz.getForcePwdList();
		if (forcePwds != null && forcePwds.contains(personPwd)) {
			visVisitorflag = false;
		}
		writerRetResult(visVisitorflag);
		return null;
	}

	/**
	 * Accessor pair for the visTransaction field.
	 */
	public VisTransaction getVisTransaction() {
		return visTransaction;
	}

	public void setVisTransaction(VisTransaction visTransaction) {
		this.visTransaction = visTransaction;
	}

}
