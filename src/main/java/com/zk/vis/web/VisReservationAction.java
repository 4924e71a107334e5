/*
 * Handles web requests for visitor pre-registrations: listing, viewing, creating, saving and
 * deleting them, plus JSON lookups used by the edit form. Request parameters and the bound entity
 * and employee objects are filled out or checked here, then passed to the reservation business
 * layer, with person, visitor, reason, transaction and department services supplying related data.
 * When PersAuthUtil reports a personnel login, the list is narrowed to that person's reservations
 * and a new form is pre-filled with their own details. Results go back as request attributes for
 * the page or as JSON through the base class writers.
 */
package com.zk.vis.web;

import com.zk.auth.shiro.ShiroUtils;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.pers.authentication.PersAuthUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisEmployee;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 预登记管理Action<br>
 * 提供预登记管理信息web层处理
 * @see VisReservation
 * @see IVisReservationBiz
 */
@Controller
@Scope("prototype")
public class VisReservationAction extends CrudAction<VisReservation, IVisReservationBiz>{
	/** 登录员工信息*/
	private PersPerson perEmployee = new PersPerson();
	
	/**被访人*/
	public VisEmployee employee = new VisEmployee();
	/** logger */
	private final Logger log = Logger.getLogger(VisReservationAction.class);

	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IVisVisitorBiz visVisitorBiz;
	@Autowired
	private IVisTransactionBiz visTransactionBiz;
	@Autowired
	private IVisReasonBiz visReasonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	
	@Override
	/**
	 * 获取预登记列表分页条件恢复
	 * 
	 * @see getAll
	 */
	public String getAll() {
		if("".equals(pager.getOrderBy())){
			pager.setOrderBy("createTime");
			pager.setOrderType("desc");
		}
		// For a personnel login the query is narrowed to reservations where this person is the
		// visited employee or the creator; doubling single quotes turns a user name like a'b into
		// a''b inside the HQL string literal.
		if(PersAuthUtil.isPersLogin()){
			Integer employeeId = ShiroUtils.getShiroUser().getId();
			String userName =ShiroUtils.getShiroUser().userName;
			//转义单引号，防止HQL注入
			pager.putConnectHql(" and (visitEmpId = '"+employeeId+"' or createOperator = '"+StringUtils.replace(userName, "'", "''")+"')");
		}
		super.getAll();
		return null;
	}

	@Override
	/**
	 * 根据ID查询对象
	 * 
	 * @see getById
	 */
	public String getById() {
		// The id is parsed to an int for the lookup and also kept as the raw string so the page
		// gets back exactly what it sent.
		int id = Integer.parseInt(request.getParameter("id"));
		String reservationId =request.getParameter("id");
		VisReservation visReservation = biz.get(id);
		PersDepartment persDepartment = null;
		// The department is resolved by stored id first, else by the first department whose name
		// matches; if neither finds one, visitEmpDeptId is set to an empty string.
		if(Validator.isNotNull(visReservation.getVisitEmpDeptId())) {
			persDepartment = persDepartmentBiz.get(visReservation.getVisitEmpDeptId());
		}else if(Validator.isNotNull(visReservation.getVisitEmpDeptName())) {
			List<PersDepartment> persDepartmentList = persDepartmentBiz.findBy("name",visReservation.getVisitEmpDeptName());
			persDepartment = persDepartmentList.isEmpty() ? null : persDepartmentList.get(0);
		}
		// A reservation counts as expired when isVisited is "2" or "0", or when its visit day is
		// before today by calendar day; same year with visit day 40 and today day 41 gives
		// 40-41=-1, so expired, while a visit earlier today gives 0 and is not.
		boolean isExpired  = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(visReservation.getVisitDate().getTime());
		int visitYear = calendar.get(Calendar.YEAR);
		int visitDate = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis((new Date()).getTime());
		int todayYear = calendar.get(Calendar.YEAR);
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		isExpired = StringUtils.equals(visReservation.getIsVisited(),"2")||StringUtils.equals(visReservation.getIsVisited(),"0")||visitYear<todayYear||(visitYear==todayYear&&(visitDate-today)<0);
		request.setAttribute("isExpired",String.valueOf(isExpired));
		//是否加黑
		request.setAttribute("isDisabled",String.valueOf(visReservation.getVisitor().getDisabled()));
		//重置参数
		request.setAttribute("reservationId", reservationId);
		request.setAttribute("visitEmpDeptId", Validator.isNotNull(persDepartment)?persDepartment.getId():"");
		// Marks the request as the edit view, which add() reaches only through its returned result
		// name.
		request.setAttribute("editPage", true);
		return super.getById();
	}

	/**
	 * 进入新增页
	 * 
	 * @see add
	 */
	public String add() {
		// Only a personnel login gets a pre-filled entity with the logged-in person as visited
		// employee; otherwise the edit page opens with the default entity.
		if(PersAuthUtil.isPersLogin()){
			VisReservation visReservation = new VisReservation();
			perEmployee = persPersonBiz.get(ShiroUtils.getShiroUser().getId());
			visReservation.setVisitEmpId(perEmployee.getId());
			visReservation.setVisitEmpPin(perEmployee.getPin());
			visReservation.setVisitEmpName(perEmployee.getName());
			visReservation.setVisitEmpLastName(perEmployee.getLastName());
			// Only the department name is copied here, not its id; getById later resolves the
			// department from the name when no id is stored.
			visReservation.setVisitEmpDeptName(perEmployee.getDept().getName());
			this.entity = visReservation;
		}
		return "editPage";
	}
	/**
	 * 根据ID数组删除对象/对象数组
	 * 
	 * @see delByIds
	 */
	@LogProp
	@LogDBItem(entityClass="{entityClass}",entityFields={"visitor.name", "visitEmpName"},idsNameInReq="ids")
	public void delByIds() {
		// The ids parameter is a comma-separated list, so "3,7" becomes ["3","7"]; the log
		// annotation reads the same parameter by name.
		String[] ids = request.getParameter("ids").split(",");
		biz.deleteByIds(ids);
		retStr = "ok";
		writerRetResult(retStr, msgStr);		
	}
	
	/**
	 * 修改或新增对象
	 * 
	 * @see edit
	 */
	@LogProp
	@LogRequest(requestParams={"employee.name/entity.visitor.name","entity.visitReason"})
	public String edit() {
		JSONObject dataJsonObject = new JSONObject();
		// The visited-employee fields are taken from the separately bound employee object,
		// overwriting whatever the entity itself carried. The visit number built next pairs
		// certificate number and type, so A123 with type 2 gives A123#2, the value that
		// isReservationOrRegistion matches in the visitNumber field.
		entity.setVisitEmpName(employee.getName());
		entity.setVisitEmpLastName(employee.getLastName());
		entity.setVisitEmpId(employee.getId());
		entity.setVisitEmpPin(employee.getPin());
		entity.setVisitEmpDeptName(employee.getDeptName());
		entity.setVisitEmpDeptId(employee.getDeptId());
		//预登记的访客编号由证件号+证件类型 组合
		entity.setVisitNumber(entity.getVisitor().getCertNumber()+"#"+entity.getVisitor().getCertType());
		visReasonBiz.saveNewReason(entity.getVisitReason());//根据访问原因判断是否是新增原因
		if(entity.getVisitor().getId()!=null){//获取该访客原有的照片
			// Stored photos are copied onto the submitted visitor so the merge writes back the
			// saved photos rather than whatever the form bound.
			VisVisitor visVisitor = visVisitorBiz.get(entity.getVisitor().getId());
			entity.getVisitor().setCertPhoto(visVisitor.getCertPhoto());
			entity.getVisitor().setHeadPortrait(visVisitor.getHeadPortrait());
		}
		biz.mergeVisReservation(entity);//新增或更新预登记
		retStr = "ok";
		// The entity is replaced after saving, so the action no longer holds the saved
		// reservation; the reply carries an empty data object.
		entity = new VisReservation();
		writerRetData(retStr,msgStr,dataJsonObject);
		return null;		
	}
	
	/**
	 * 根据证件号和证件类型加载访客信息
	 * 
	 * @see loadPersInfo
	 */
	public void loadPersInfo() throws Exception{
		String certNumber = request.getParameter("certNumber");
		String certTypeString = request.getParameter("certType");		
		// A blank certType defaults to 0 here, while isReservationOrRegistion defaults to 2.
		Short certType = Short.valueOf("0");
		if(StringUtils.isNotBlank(certTypeString)){
			certType      = Short.valueOf(certTypeString);
		}
		JSONObject data = new JSONObject();
		VisVisitor visitor = null;
		JSONObject enterInfoJsonObject = new JSONObject();
        visitor = biz.loadVisitorInfo(certNumber, certType);
		enterInfoJsonObject.put("visCompany", visitor.getCompany());
		enterInfoJsonObject.put("certType", visitor.getCertType());
		enterInfoJsonObject.put("name",visitor.getName());
		enterInfoJsonObject.put("lastName",visitor.getLastName());
		enterInfoJsonObject.put("id",visitor.getId());
		enterInfoJsonObject.put("phone",visitor.getPhone());
		enterInfoJsonObject.put("carPlate",visitor.getCarPlate());
		data.put("data",enterInfoJsonObject);
		writerRetData(retStr, msgStr, enterInfoJsonObject);
	}
	/**
	 * 检查登记的人证号是否有预约或者登记记录
	 * @throws Exception
	 */
	public void isReservationOrRegistion() throws Exception{
		Properties appConfig = PropertiesUtil.getProperties(); 
		String reservationId = request.getParameter("reservationId");
		String certNumber = request.getParameter("certNumber");
		String visitNumber = request.getParameter("visitNumber");
		String certTypeString = request.getParameter("certType");
		// The vis.openExit setting is only used together with the day's transaction list in the
		// check below.
		String openExit = appConfig.getProperty("vis.openExit");
		Short certType = 2;
		if(StringUtils.isNotBlank(certTypeString)){
			certType      = Short.valueOf(certTypeString);
		}
		JSONObject data = new JSONObject();
		JSONObject enterInfoJsonObject = new JSONObject();
		String visDateString = request.getParameter("visDate");
		// The visit date is widened to the start and end of its day, so transactions and
		// reservations at any time on that day match the certificate.
		Date visDate = BaseTimeUtil.strToDate(visDateString);
		Date todayBeginTime = BaseTimeUtil.getDayBeginTime(visDate); //获取访问日期的开始时间
		Date todayEndTime   = BaseTimeUtil.getDayEndTime(visDate);  //获取访问日期的结束时间
		List<VisTransaction> VisTransactionList = visTransactionBiz.getTransByCertAndDayVisIn(certNumber, certType, todayBeginTime, todayEndTime);
        List<VisReservation> visReservation = biz.getReservationByCertAndVisitDate(certNumber, certType, todayBeginTime, todayEndTime);
        // This lookup matches visitNumber and the exact visitDate value, unlike the day-range
        // queries above.
        List<VisReservation> visReservationByDate = biz.findBy(new String[]{"visitNumber","visitDate"}, new Object[]{visitNumber,visDate});
        if(VisTransactionList.size() > 0 && StringUtils.isNotBlank(openExit)){
        	//未出门的登记记录暂不处理
        }
        // isRegistion is set to true whatever the queries found.
        enterInfoJsonObject.put("isRegistion", true);
        // For a new reservation (no reservationId), any reservation for the certificate that day
        // sets isReservation to true, and none leaves the key absent. When editing, only another
        // reservation with the same visit number and date counts: editing id 5 with matches 5 and
        // 8 gives true, with only 5 gives false.
        if(visReservation.size() > 0 && StringUtils.isBlank(reservationId)){
        	enterInfoJsonObject.put("isReservation", true);
        }else if(StringUtils.isNotBlank(reservationId)) {
        	boolean isFind = false;
        	for(VisReservation other : visReservationByDate) {
        		if(!reservationId.equals(other.getId().toString())) {
        			isFind = true;
        		}
        	}
        	enterInfoJsonObject.put("isReservation", isFind);
        }
		data.put("data",enterInfoJsonObject);
		writerRetData(retStr, msgStr, enterInfoJsonObject);
	}
	/**
	 * 判断是否员工登录
	 */
	public void isEmpLogin(){
		// Replies with the boolean directly so the page can tell a personnel login from other
		// logins.
		writerRetData(retStr,msgStr, PersAuthUtil.isPersLogin());
	}

	public PersPerson getPerEmployee() {
		return perEmployee;
	}

	public void setPerEmployee(PersPerson perEmployee) {
		this.perEmployee = perEmployee;
	}
	public VisEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(VisEmployee employee) {
		this.employee = employee;
	}
}
