/*
 * Handles visitor registration requests: it prepares the touch registration page, records visitor
 * entries and exits, loads earlier visit data by certificate, card or visit number, and serves XML
 * visitor lists for name lookup. The public fields visTransaction, visitor and employee, with
 * their setters, hold the submitted transaction, visitor and visited employee that edit reads.
 * Work is delegated to the injected biz services and the registration store. Results go back
 * through the BaseAction writers using retStr and msgStr. edit and exit replace visTransaction
 * with a fresh object once the response data is built.
 */
package com.zk.vis.web;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.biz.IVisRegistrationBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisEmployee;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.exception.LevelDeletedException;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisLicenseUtil;
import com.zk.vis.util.VisStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Controller whose operations are logged under "VisPCRegistration"; prototype scope makes Spring
 * create a new instance each time the bean is requested, so the per-request fields are not shared
 * between lookups.
 */
@LogOperateObject("VisPCRegistration")
@Controller
@Scope("prototype")
public class VisRegistrationAction extends BaseAction {

	/**
	 * Transaction being registered; edit fills it from visitor, employee and place data before
	 * passing it to applyVisitorEntry.
	 */
	public VisTransaction visTransaction = new VisTransaction();
	/**
	 * Visitor data for edit; a non-null id means an existing visitor record.
	 */
	public VisVisitor visitor = new VisVisitor();
	/**
	 * Visited employee whose name, department, phone and pin are copied onto the transaction in
	 * edit.
	 */
	public VisEmployee employee = new VisEmployee();
	@Autowired
	private IVisRegistrationBiz visRegistrationBiz;
	@Autowired
	private IVisPlaceBiz visPlaceBiz;
	@Autowired
	private IVisLevelBiz visLevelBiz;
	@Autowired
	private IVisVisitorBiz visVisitorBiz;
	@Autowired
	private IVisReservationBiz visReservationBiz;
	@Autowired
	private IVisTransactionBiz visTransactionBiz;
	@Autowired
	private IVisPubBiz visPubBiz;
	@Autowired
	private IVisRegistrationStore visRegistrationStore;
	@Autowired
	IVisPrintParamBiz visPrintParamBiz;
	@Autowired
	IBaseCertTypeBiz baseCertTypeBiz;
	private final Logger log = Logger.getLogger(VisRegistrationAction.class);

	/**
	 * Result name for the default touch view, also returned when setup fails.
	 */
	protected final String TOUCH = "touch";

	/**
	 * Puts page setup values into request attributes and returns the view name: "faceIdTouch" when
	 * the default data reports machineType 6, otherwise TOUCH. Any exception inside the try is
	 * logged and TOUCH is returned, so attributes set before the failure stay in the request.
	 */
	public String registrationTouch() {

		Properties appConfig = PropertiesUtil.getProperties();

		Date nowTime = new Date();
		// End of the current day, shown as the default end time next to the current time.
		Date endTime = BaseTimeUtil.getDayEndTime(new Date());
		request.setAttribute("nowTime", BaseTimeUtil.dateToString(nowTime));
		request.setAttribute("endTime", BaseTimeUtil.dateToString(endTime));

		// Current-month visitor count and transaction count from the store; checkLicense puts its
		// results into licenseMap, and each entry becomes a request attribute under the same key.
		String licenseCount = visRegistrationStore
				.getCurrentMonthVisitorCount();
		String transactionCount = visRegistrationStore.getTransactionCount();
		Map<String, String> licenseMap = new HashMap<String, String>();
		VisLicenseUtil.checkLicense(licenseCount, transactionCount, licenseMap);
		for (Map.Entry<String, String> entry : licenseMap.entrySet()) {
			request.setAttribute(entry.getKey(), entry.getValue());
		}

		String ip = EnvironmentUtil.getClientIp(this.request);
		if ("0:0:0:0:0:0:0:1".equals(ip))
			ip = "127.0.0.1";

		try {
			JSONObject jsonObject = visPlaceBiz.getVisDefaultData(ip);
			jsonObject.put("operator", AuthPermUtil.getUsername());

			// Defaults to place registration (1) and drops to 0 only when placeId is present but
			// Validator.isNull reports it null.
			request.setAttribute("isPlaceRegistration", 1);
			if (jsonObject.has("placeId")) {
				if (Validator.isNull(jsonObject.get("placeId"))) {
					request.setAttribute("isPlaceRegistration", 0);
				}
			}

			// Each setting falls back to a fixed default when the default data lacks the key, e.g.
			// no photoCaptureType gives "USB".
			request.setAttribute("showDetect",
					jsonObject.has("showDetect") ? jsonObject
							.getInt("showDetect") : VisConstUtil.VIS_DETECT_SHOW);
			request.setAttribute("machineType",
					jsonObject.has("machineType") ? jsonObject
							.getInt("machineType") : VisConstUtil.VIS_MACHINE_PC);
			request.setAttribute("photoCaptureType",
					jsonObject.has("photoCaptureType") ? jsonObject
							.getString("photoCaptureType") : "USB");
			// Only when vis.isNeedSC is exactly "1" is a card number fetched in advance.
			if ("1".equals(appConfig.getProperty("vis.isNeedSC"))) {
				String serialNo = visTransactionBiz.getUniqCardNo();
				request.setAttribute("cardNo", serialNo);
			}
			VisPrintParam param = new VisPrintParam();
			List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(ip,
					"visCertCaptureType");
			// Only the first parameter row for visCertCaptureType is used; with no rows the
			// capture type is "0".
			if (paramList.size() > 0) {
				param = paramList.get(0);
				request.setAttribute("certCaptureType", param.getParamValue());
			} else {
				request.setAttribute("certCaptureType", "0");
			}

			if (jsonObject.has("machineType")
					&& jsonObject.getInt("machineType") == 6) {
				return "faceIdTouch";
			} else {
				return TOUCH;
			}
		} catch (Exception e) {
			log.error("init touch visit data error", e);
			return TOUCH;
		}
	}

	/**
	 * Records a visitor entry. In order: optionally exits the visitor's earlier transactions,
	 * copies visitor, place and employee data onto visTransaction, assigns a visit number if
	 * missing, works out whether the reserved employee changed, checks the chosen levels, then
	 * calls applyVisitorEntry and writes its map as JSON.
	 */
	@LogRequest(requestParams = { "visTransaction.visitNumber/visitor.certNumber", "visitor.name" })
	@LogProp
	public void edit() throws Exception {

		Properties appConfig = PropertiesUtil.getProperties();

		String reservationId = request.getParameter("reservationId");
		String headPortrait = request.getParameter("headPortrait");
		String capturePhoto = request.getParameter("capturePhoto");
		String captureCertPhotoCert = request.getParameter("capturePhotoCert");
		String captureCertPhotoSignature = request
				.getParameter("capturePhotoSignature");
		String captureCertPhotoBusinessCard = request
				.getParameter("capturePhotoBusinessCard");
		String fingerTemplates = request.getParameter("fingerTemplate");
		String fingerIds = request.getParameter("fingerId");
		String cardNo = request.getParameter("cardNo");
		String openExit = appConfig.getProperty("vis.openExit");
		boolean employeeIsChange = false;
		VisReservation visResevation = null;
		visTransaction.setCardNo(cardNo);

		// Runs only for a new transaction (no id), when vis.openExit is blank and the visitor
		// already exists. Each transaction returned for the same certificate number and type is
		// exited, except when the visitor found by that transaction's pin is disabled.
		if (null == visTransaction.getId() && StringUtils.isBlank(openExit)
				&& null != this.visitor.getId()) {
			String visEmpCertNumber = this.visitor.getCertNumber();
			Short visEmpCertType = this.visitor.getCertType();
			VisVisitor visitor = null;
			visRegistrationBiz.visitorCount();
			List<VisTransaction> visTransactionList = visTransactionBiz
					.getTransByCertAndVisIn(visEmpCertNumber, visEmpCertType);
			for (VisTransaction visTrans : visTransactionList) {
				visitor = visVisitorBiz.findUniqueBy("pin",
						visTrans.getVisEmpPin());
				if (visitor != null && visitor.getDisabled()) {
					continue;
				}
				visRegistrationBiz.applyVisitorExit(visTrans.getId(),
						visTrans.getEnterPhoto(), visTrans.getEnterPlace(),
						visTrans.getCarriedGoodsIn(), visTrans.getVisRemark());
			}
		}
		// For an existing visitor, the stored cert photo, head portrait and name spelling are put
		// onto the submitted visitor.
		if (this.visitor.getId() != null) {
			VisVisitor visVisitor = this.visVisitorBiz
					.get(this.visitor.getId());
			this.visitor.setCertPhoto(visVisitor.getCertPhoto());
			this.visitor.setHeadPortrait(visVisitor.getHeadPortrait());
			this.visitor.setNameSpell(visVisitor.getNameSpell());
		}
		this.visitor.setDisabled(false);
		// Strips the first and last characters, e.g. "[1,2]" becomes "1,2".
		if (StringUtils.isNotBlank(fingerIds)) {
			fingerIds = fingerIds.substring(1, fingerIds.length() - 1);
		}
		this.visTransaction
				.setVisEmpCertNumber(this.visitor.getCertNumber());
		this.visTransaction.setVisEmpName(this.visitor.getName());
		this.visTransaction.setVisEmpLastName(this.visitor.getLastName());
		this.visTransaction.setVisCompany(this.visitor.getCompany());
		this.visTransaction.setVisEmpId(this.visitor.getId());
		this.visTransaction.setVisEmpCertType(this.visitor.getCertType());

		VisPlace visPlace = null;
		// The entry place arrives as a numeric place id and is replaced by the place's name, with
		// its area name stored as well; e.g. "3" becomes the name of place 3.
		if (StringUtils.isNotBlank(this.visTransaction.getEnterPlace())) {
			visPlace = this.visPlaceBiz.get(Integer.parseInt(this.visTransaction
					.getEnterPlace()));
			this.visTransaction.setEnterPlace(visPlace.getName());
			this.visTransaction.setAreaName(visPlace.getBaseArea().getName());
		}

		// 判断是否需要生成来访编号
		if (StringUtils.isBlank(this.visTransaction.getVisitNumber())) {
			// The visit number comes from the store's counter and is formatted by
			// VisStringUtil.createVisitNumber.
			Long visitNumber = this.visRegistrationStore.getVisitCount();
			String serialNo = VisStringUtil.createVisitNumber(visitNumber);
			this.visTransaction.setVisitNumber(serialNo);
		}

		this.visTransaction.setVisitedEmpName(this.employee.getName());
		this.visTransaction.setVisitedEmpLastName(this.employee.getLastName());
		this.visTransaction.setVisitedEmpDept(this.employee.getDeptName());
		this.visTransaction.setVisitedEmpDeptId(this.employee.getDeptId());
		this.visTransaction.setVisitedEmpId(this.employee.getId());
		this.visTransaction.setVisitedEmpOfficePhone(this.employee
				.getOfficePhone());
		this.visTransaction.setVisitedEmpPin(this.employee.getPin());

		// 如果存在预约，判断被访人是否已经改变
		if (StringUtils.isNotBlank(reservationId)) {
			visResevation = this.visReservationBiz.get(Integer
					.parseInt(reservationId));
			if (StringUtils.isNotBlank(visResevation.getVisitEmpName())) {
				employeeIsChange = !StringUtils.equals(this.employee.getName(),
						visResevation.getVisitEmpName());
			}
			employeeIsChange = employeeIsChange
					|| visResevation.getIsVisited().equals("2");
		}
		// Level ids arrive comma separated, e.g. "1,5" loads levels 1 and 5. If any level has no
		// matching access or elevator level, levels are resynchronised and LevelDeletedException
		// is thrown before any entry is recorded.
		String addLevelIds = visTransaction.getLevelIds();
		List<VisLevel> visLevelList = new ArrayList<VisLevel>();
		if (StringUtils.isNotBlank(addLevelIds)) {
			List<String> idStringList = Arrays
					.asList(addLevelIds.split(","));
			List<Integer> idList = new ArrayList<Integer>();
			for (String id : idStringList) {
				idList.add(Integer.valueOf(id));
			}
			visLevelList = visLevelBiz.findIn("id", idList);
			for (VisLevel visLevel : visLevelList) {
				Object level = visLevelBiz.getAccOrEleLevel(visLevel);
				if (null == level) {
					// 同步门禁权限
					visLevelBiz.synchronousLevel();
					throw new LevelDeletedException();
				}
			}
		}
		// The business layer records the entry; its returned map is extended below and becomes the
		// response data.
		Map<String, Object> map = visRegistrationBiz.applyVisitorEntry(
				visTransaction, employeeIsChange, visitor, headPortrait,
				capturePhoto, reservationId, visLevelList, fingerIds,
				fingerTemplates, captureCertPhotoCert,
				captureCertPhotoSignature, captureCertPhotoBusinessCard,
				openExit);
		// With vis.isNeedSC set to "1", the card number is reported as the visit number in both
		// the response map and the request attribute.
		if ("1".equals(appConfig.getProperty("vis.isNeedSC"))) {
			map.put("visitNumber", visTransaction.getCardNo());
			request.setAttribute("visTransaction.visitNumber",
					visTransaction.getCardNo());
		} else {
			map.put("visitNumber", visTransaction.getVisitNumber());
			request.setAttribute("visTransaction.visitNumber",
					visTransaction.getVisitNumber());
		}

		// The map is serialised with Gson and parsed back into a jettison JSONObject, the type
		// writerRetData takes.
		Gson gson = new Gson();
		String jsonStr = gson.toJson(map);
		JSONObject retJsonObject = new JSONObject(jsonStr);
		retStr = "ok";
		// Clears the held transaction after its values have been copied into the response.
		visTransaction = new VisTransaction();
		writerRetData(retStr, msgStr, retJsonObject);
	}

	/**
	 * Records a visitor exit for the given transaction id. When no exit place is sent, the default
	 * place name for the client IP is used, with the IPv6 loopback rewritten as in
	 * registrationTouch.
	 */
	@LogRequest(requestParams = { "visTransaction.id", "exitCarriedGoods" })
	@LogProp
	public void exit() throws Exception {
		String visTransactionId = request
				.getParameter("visTransaction.id");
		String carriedGoods = request.getParameter("exitCarriedGoods");
		String remark = request.getParameter("remark");

		String exitPlace = request.getParameter("exitPlace");
		String exitPhoto = request.getParameter("exitPhoto");

		if (StringUtils.isBlank(exitPlace)) {
			// 获取默认登记地点
			String ip = EnvironmentUtil.getClientIp(this.request);
			if ("0:0:0:0:0:0:0:1".equals(ip))
				ip = "127.0.0.1";
			JSONObject visDefaultData = visPlaceBiz.getVisDefaultData(ip);
			exitPlace = visDefaultData.getString("placeName");
		}

		this.visRegistrationBiz.applyVisitorExit(Integer.parseInt(visTransactionId),exitPhoto,exitPlace, carriedGoods, remark);
		retStr = "ok";
		visTransaction = new VisTransaction();
		writerRetResult(retStr, msgStr);
	}

	/**
	 * Loads entry data for a certificate. If either the type or the number is blank, the data sent
	 * is null; the success message is sent in every case.
	 */
	public void saveInfoLoad() throws Exception {
		JSONObject reJsonObject = new JSONObject();
		String certNumber = request.getParameter("certNumber");
		String certType = request.getParameter("certType");
		Properties appConfig = PropertiesUtil.getProperties();
		String openExit = appConfig.getProperty("vis.openExit");
		if (StringUtils.isBlank(certType) || StringUtils.isBlank(certNumber)) {
			reJsonObject = null;
		} else {
			reJsonObject = visRegistrationBiz.loadEnterInfo(certNumber,
					Short.valueOf(certType), openExit);
		}
		msgStr = PageUtil.i18n("${vis_message_certInputSuccess}");
		writerRetData(retStr, msgStr, reJsonObject);
	}

	/**
	 * Loads re-entry data for a certificate; certType is parsed as a Short without a blank check
	 * first.
	 */
	public void reEntryInfoLoad() throws Exception {
		JSONObject reJsonObject = new JSONObject();
		String certNumber = request.getParameter("certNumber");
		String certType = request.getParameter("certType");
		reJsonObject = visRegistrationBiz.loadReEnterInfo(certNumber,
				Short.valueOf(certType));
		msgStr = PageUtil.i18n("${vis_message_certInputSuccess}");
		writerRetData(retStr, msgStr, reJsonObject);
	}

	/**
	 * Loads exit data, checking sources in order: a visit number longer than 9 characters is
	 * looked up as a visit number; one of 9 or fewer, e.g. "12345678", is looked up as a card
	 * number; then cardNo; then certNumber, which needs certType or gets retStr "400" and a
	 * certificate-type message. With nothing given, an empty JSON object is sent.
	 */
	public void exitInfoLoad() throws Exception {
		JSONObject reJsonObject = new JSONObject();
		String certNumber = request.getParameter("certNumber");
		String certType = request.getParameter("certType");
		String cardNo = request.getParameter("cardNo");
		String visitNumber = request.getParameter("visitNumber");

		msgStr = PageUtil.i18n("${vis_message_certInputSuccess}");

		if (StringUtils.isNotBlank(visitNumber)
				&& visitNumber.length() > 9) {
			reJsonObject = visRegistrationBiz
					.loadExitInfoByVisitNumber(visitNumber);
		} else if (StringUtils.isNotBlank(visitNumber)
				&& visitNumber.length() <= 9) {
			reJsonObject = visRegistrationBiz.loadExitInfoByCardNo(visitNumber);
		} else if (StringUtils.isNotBlank(cardNo)) {
			reJsonObject = visRegistrationBiz.loadExitInfoByCardNo(cardNo);
		} else if (StringUtils.isNotBlank(certNumber)) {
			if (StringUtils.isBlank(certType)) {
				retStr = "400";
				msgStr = PageUtil.i18n("${vis_message_certTypeRequired}");
			} else {
				reJsonObject = visRegistrationBiz.loadExitInfoByCertNo(
						certNumber, Short.valueOf(certType));
			}
		}
		writerRetData(retStr, msgStr, reJsonObject);
	}

	/**
	 * Older single entry point that picks the loader by opType ("save", "reEntry", "exit"). A
	 * blank certType sends null even for card or visit number lookups, and any other opType sends
	 * an empty object.
	 */
	@Deprecated
	public void loadEnterInfo() throws Exception {
		Properties appConfig = PropertiesUtil.getProperties();
		JSONObject reJsonObject = new JSONObject();
		String certNumber = request.getParameter("certNumber");
		String certType = request.getParameter("certType");
		String opType = request.getParameter("opType");
		String openExit = appConfig.getProperty("vis.openExit");
		if (StringUtils.isBlank(certType)) {
			reJsonObject = null;
		} else if ("save".equals(opType)) {
			reJsonObject = visRegistrationBiz.loadEnterInfo(certNumber,
					Short.valueOf(certType), openExit);
		} else if ("reEntry".equals(opType)) {
			reJsonObject = visRegistrationBiz.loadReEnterInfo(certNumber,
					Short.valueOf(certType));
		} else if ("exit".equals(opType)) {
			String cardNo = request.getParameter("cardNo");
			String visitNumber = request.getParameter("visitNumber");
			if (StringUtils.isNotBlank(visitNumber)) {
				reJsonObject = visRegistrationBiz
						.loadExitInfoByVisitNumber(visitNumber);
			} else if (StringUtils.isNotBlank(cardNo)) {
				reJsonObject = visRegistrationBiz.loadExitInfoByCardNo(cardNo);
			} else if (StringUtils.isNotBlank(certNumber)) {
				reJsonObject = visRegistrationBiz.loadExitInfoByCertNo(
						certNumber, Short.valueOf(certType));
			}
		}
		msgStr = PageUtil.i18n("${vis_message_certInputSuccess}");
		writerRetData(retStr, msgStr, reJsonObject);
	}

	/**
	 * Writes nothing at all when empoyeeId is blank. Otherwise the employee is sent as a Gson JSON
	 * string nested under the "employee" key.
	 */
	public void getVisitedEmployee() throws Exception {
		String empoyeeId = request.getParameter("empoyeeId");
		if (StringUtils.isNotBlank(empoyeeId)) {
			VisEmployee employee = visRegistrationBiz
					.getVisitedEmployee(Integer.valueOf(empoyeeId));
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("employee", gson.toJson(employee));
			retStr = "ok";
			writerRetData(retStr, msgStr, jsonObject);
		}
	}

	/**
	 * Sends the default registration data for the client IP, with the current username added as
	 * "operator".
	 */
	public void getVisDefaultData() throws Exception {
		String ip = EnvironmentUtil.getClientIp(this.request);
		if ("0:0:0:0:0:0:0:1".equals(ip))
			ip = "127.0.0.1";
		JSONObject jsonObject = null;
		jsonObject = visPlaceBiz.getVisDefaultData(ip);
		jsonObject.put("operator", AuthPermUtil.getUsername());
		writerRetData(retStr, msgStr, jsonObject);
	}

	/**
	 * XML lookup of visitors by the typed text; a blank mask returns an empty <complete/> list,
	 * and pos is passed through to the lookup.
	 */
	public void searchName() throws Exception {

		this.response.setContentType("text/xml;charset=utf-8");
		this.response.setHeader("Cache-Control", "no-cache");
		// 获取建入值
		String mask = this.request.getParameter("mask");
		if (StringUtils.isBlank(mask)) {
			this.getPrintWriter().write("<complete></complete>");
			return;
		}
		// 获取建入值的位置
		String pos = this.request.getParameter("pos");

		List<VisVisitor> visVisitorList = this.visVisitorBiz.get(mask, pos);
		writerVisitor(visVisitorList);

	}

	/**
	 * Same as searchName, but limited to the visitor ids returned by getNotExitVisitor.
	 */
	public void searchNameNotExit() {

		this.response.setContentType("text/xml;charset=utf-8");
		this.response.setHeader("Cache-Control", "no-cache");
		// 获取建入值
		String mask = this.request.getParameter("mask");
		if (StringUtils.isBlank(mask)) {
			this.getPrintWriter().write("<complete></complete>");
			return;
		}
		// 获取建入值的位置
		String pos = this.request.getParameter("pos");
		List<Integer> ids = this.visTransactionBiz.getNotExitVisitor();
		List<VisVisitor> visVisitorList = this.visVisitorBiz.get(mask, pos, ids);
		writerVisitor(visVisitorList);

	}

	/**
	 * Writes today's visitors in the same XML list format.
	 */
	public void getTodayVisitor() throws Exception {
		this.response.setContentType("text/xml;charset=utf-8");
		this.response.setHeader("Cache-Control", "no-cache");
		List<VisVisitor> visVisitors = visVisitorBiz.getTodayVisitor();
		writerVisitor(visVisitors);
	}

	/**
	 * A missing or non-numeric id returns an empty <complete/> list instead of an error.
	 */
	public void getVisitorById() {
		this.response.setContentType("text/xml;charset=utf-8");
		this.response.setHeader("Cache-Control", "no-cache");
		// 获取实体ID
		String idString = this.request.getParameter("id");
		Integer id;
		try {
			id = Integer.valueOf(idString);
		} catch (Exception e) {
			this.getPrintWriter().write("<complete></complete>");
			return;
		}
		VisVisitor visVisitor = this.visVisitorBiz.get(id);
		List<VisVisitor> visVisitorList = new ArrayList<VisVisitor>();
		visVisitorList.add(visVisitor);
		writerVisitor(visVisitorList);
	}

	/**
	 * Builds one <option> per visitor inside <complete>. Cert types are indexed by cert code with
	 * Guava's Maps.uniqueIndex, which throws IllegalArgumentException if two types share a code.
	 */
	public void writerVisitor(List<VisVisitor> visVisitorList) {
		StringBuffer result = new StringBuffer();
		result.append("<complete>");
		ImmutableMap<Integer, BaseCertType> map = Maps.uniqueIndex(
				baseCertTypeBiz.getAll(), new Function<BaseCertType, Integer>() {
					@Override
					public Integer apply(BaseCertType input) {
						return input.getCertCode();
					}
				});
		for (VisVisitor visVisitor : visVisitorList) {
			this.setVisitorInfo(result, visVisitor, map);
		}
		result.append("</complete>");
		this.getPrintWriter().write(result.toString());
	}

	/**
	 * Appends one <option> whose value is the visitor id. The cert type name is looked up by code
	 * and passed through i18n; certificate number and name are XML-escaped, while null last name,
	 * company and phone become empty strings first.
	 */
	private void setVisitorInfo(StringBuffer result, VisVisitor visVisitor,
			Map<Integer, BaseCertType> certTypeMap) {
		result.append("<option value=\"" + visVisitor.getId() + "\">");
		result.append("<text>");

		result.append("<certTypeCode>");
		result.append(visVisitor.getCertType());
		result.append("</certTypeCode>");

		result.append("<certType>");
		result.append(PageUtil.i18n(certTypeMap.get(Integer.valueOf(visVisitor.getCertType())).getCertName()));
		result.append("</certType>");

		// 文本字段需转义，避免破坏XML结构
		result.append("<certNumber>");
		result.append(StringEscapeUtils.escapeXml(visVisitor.getCertNumber()));
		result.append("</certNumber>");

		result.append("<lastName>");
		result.append(StringEscapeUtils.escapeXml(StringUtils.defaultIfEmpty(visVisitor.getLastName(), "")));
		result.append("</lastName>");

		result.append("<name>");
		result.append(StringEscapeUtils.escapeXml(visVisitor.getName()));
		result.append("</name>");

		result.append("<company>");
		result.append(StringEscapeUtils.escapeXml(StringUtils.defaultIfEmpty(visVisitor.getCompany(), "")));
		result.append("</company>");

		result.append("<phone>");
		result.append(StringEscapeUtils.escapeXml(StringUtils.defaultIfEmpty(visVisitor.getPhone(), "")));
		result.append("</phone>");

		result.append("<pin>");
		// The pin and cert type code are appended without escaping.
		result.append(visVisitor.getPin());
		result.append("</pin>");

		result.append("</text>");
		result.append("</option>");
	}

	/**
	 * Sends the visitor count map as the only element of a JSON array.
	 */
	public void changeCount() throws Exception {
		JSONArray dataArray = new JSONArray();
		Map<String, String> map = this.visPubBiz.getVisitorCount();
		dataArray.put(map);
		writerRetData(retStr, msgStr, dataArray);
	}

	/**
	 * Uses the "type" request parameter as the result name, so the caller picks the view.
	 */
	public String registration() throws Exception {
		return request.getParameter("type");
	}

	/**
	 * Accessors for the three per-request objects; edit reads them through the fields.
	 */
	public VisTransaction getVisTransaction() {
		return visTransaction;
	}

	public void setVisTransaction(VisTransaction visTransaction) {
		this.visTransaction = visTransaction;
	}

	public VisVisitor getVisitor() {
		return visitor;
	}

	public void setVisitor(VisVisitor visitor) {
		this.visitor = visitor;
	}

	public VisEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(VisEmployee employee) {
		this.employee = employee;
	}
}
