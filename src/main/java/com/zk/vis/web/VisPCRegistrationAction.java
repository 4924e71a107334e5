/*
 * Prototype-scoped controller behind the workstation visitor sign-in and sign-out screens. getAll
 * adds a default "today's active visits" filter before delegating to the inherited listing.
 * editVisPCEntry, editVisPCExit and getById put values into request attributes and return a view
 * name. Those values come from the application properties, the license counters in the
 * registration store, the place and print parameters matched to the client IP, and the selected
 * transaction. The methods share no state besides the injected services and the properties loaded
 * with the instance.
 */
package com.zk.vis.web;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisBioTemplate;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisLicenseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 个人电脑签到登记Action
 */
@Controller
@Scope("prototype")
public class VisPCRegistrationAction extends CrudAction<VisTransaction, IVisTransactionBiz> {

	@Autowired
	private IVisTransactionBiz visTransactionBiz;
	
	@Autowired
	private IVisVisitorBiz visVisitorBiz;
	
	@Autowired
	private IVisRegistrationStore visRegistrationStore;
	
	@Autowired
	IVisPrintParamBiz visPrintParamBiz;
	
	@Autowired
	private IVisPlaceBiz visPlaceBiz;
	
    @Autowired
    private IPersCardBiz persCardBiz;
    
    /**
     * Read when the instance is created, so each prototype instance sees the properties as they
     * stood at that moment.
     */
    Properties appConfig = PropertiesUtil.getProperties();

	protected final String REGISTRATION = "registration"; 
	
    protected final String VISENTRY = "visEntry";
    
    protected final String VISEXIT = "visExit";
	
	@Override
	public String getAll() {
		// The default filter applies only when no sort column was chosen, so a user-chosen order
		// keeps the plain listing. It lists visits entered today in state VIS_IN, then ORs in
		// visits entered before today whose validEndTime is still in the future.
		if("".equals(pager.getOrderBy())){
			Date beginDate = BaseTimeUtil.getTodayBeginTime();
			String beginDateStr = BaseTimeUtil.getTodayBeginTimeString();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			entity.setEnterTime(beginDate);
			entity.setVisitState(VisConstUtil.VIS_IN);
		    // On Oracle the dates are compared as formatted text through to_char; other databases
		    // compare the columns against the string literals directly.
		    if (PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")) {
		        pager.putConnectHql(" or to_char(enterTime ,'yyyy-mm-dd HH24:mi:ss') <="
		                + "'" + beginDateStr + "' and to_char(validEndTime,'yyyy-mm-dd HH24:mi:ss') >="
		                + "'" + sdf.format(cal.getTime()) + "'");
			} else {
				pager.putConnectHql(" or enterTime <=" + "'" + beginDateStr
						+ "' and validEndTime >=" + "'" + sdf.format(cal.getTime()) + "'");
			}
			// Appended after the OR clause, so it narrows the whole condition to visitState 0.
			pager.putConnectHql(" and visitState = 0");
			pager.setOrderBy("enterTime");
			pager.setOrderType("desc");
		}
		return super.getAll();
	}

    public String editVisPCEntry() {
        Date nowTime = new Date();
        Date endTime = BaseTimeUtil.getDayEndTime(new Date());
        request.setAttribute("nowTime", BaseTimeUtil.dateToString(nowTime));
        request.setAttribute("endTime", BaseTimeUtil.dateToString(endTime));
        String recognitions = appConfig.getProperty("vis.recognition");
	        // Each comma-separated entry becomes an attribute named after itself; for example
	        // "a,b" sets attributes a="a" and b="b", which the page can test for presence.
	        List<String> recognitionList = Arrays.asList(recognitions.split(","));
	    for(String recognition: recognitionList){
	    	request.setAttribute(recognition, recognition);
	    }
        // 是否到达最大授权数
        String licenseCount = visRegistrationStore.getCurrentMonthVisitorCount();
        String transactionCount = visRegistrationStore.getTransactionCount();
        Map<String, String> licenseMap = new HashMap<String, String>();
        // checkLicense fills licenseMap from the monthly visitor count and the transaction count;
        // every entry is then exposed to the page as an attribute.
        VisLicenseUtil.checkLicense(licenseCount,transactionCount,licenseMap);
        for (Map.Entry<String, String> entry : licenseMap.entrySet()) {
        	request.setAttribute(entry.getKey(),  entry.getValue());
        }
        String ip = EnvironmentUtil.getClientIp(request);
        if ("0:0:0:0:0:0:0:1".equals(ip)) {
            ip = "127.0.0.1";
        }
        VisPlace visPlace = visPlaceBiz.findUniqueBy("placeIp",ip);
        // 访客拍照方式
        if (Validator.isNotNull(visPlace)) {
            request.setAttribute("photoCaptureType", visPlace.getPhotoCaptureType());
            request.setAttribute("machineType", visPlace.getVisMachineType());
        }
        VisPrintParam param = new VisPrintParam();
        // Only the first matching row for this IP is used; with no row the scan mode falls back to
        // "0".
        List<VisPrintParam> paramList = this.visPrintParamBiz.getPrintParam(ip,"visCertCaptureType");
        // 证件扫描方式
        if (paramList.size()>0) {
        	param = paramList.get(0);
        	request.setAttribute("certCaptureType", param.getParamValue());
        } else {
        	request.setAttribute("certCaptureType", "0");
        }
        // 如果为自动生成一卡通 回显卡号
        if ("1".equals(appConfig.getProperty("vis.isNeedSC"))) {
        	String serialNo = visTransactionBiz.getUniqCardNo();
        	request.setAttribute("cardNo",serialNo);
        }
        return VISENTRY;
    }
    
    /**
     * Prepares the sign-out page with the same recognition and place attributes as the entry page,
     * but without license, print-parameter or card-number handling.
     */
    public String editVisPCExit() {
        String recognitions = appConfig.getProperty("vis.recognition");
	        List<String> recognitionList = Arrays.asList(recognitions.split(","));
	    for(String recognition: recognitionList){
	    	request.setAttribute(recognition, recognition);
	    }
        String ip = EnvironmentUtil.getClientIp(request);
        if ("0:0:0:0:0:0:0:1".equals(ip)) {
            ip = "127.0.0.1";
        }
        VisPlace visPlace = visPlaceBiz.findUniqueBy("placeIp",ip);
        // 访客拍照方式
        if (Validator.isNotNull(visPlace)) {
            request.setAttribute("photoCaptureType", visPlace.getPhotoCaptureType());
            request.setAttribute("machineType", visPlace.getVisMachineType());
        }
        return VISEXIT;
    }
    
    @Override
    public String getById() {
        String visTransactionId = request.getParameter("id");
        String vis = request.getParameter("vis");
        String type = request.getParameter("type");
        Date nowTime = new Date();
        Date endTime = BaseTimeUtil.getDayEndTime(new Date());
        // The id parameter must be numeric, since Integer.valueOf throws on anything else.
        VisTransaction visTransaction = this.visTransactionBiz.get(Integer.valueOf(visTransactionId));
        VisVisitor visitor = visVisitorBiz.get(visTransaction.getVisEmpId());
        request.setAttribute("visitor", visitor);         
        // A missing exit time is filled with the current time on the loaded object, so the form
        // opens with "now" as the exit time.
        if (null == visTransaction.getExitTime()) {
        	visTransaction.setExitTime(new Date());
        }
        request.setAttribute("visTransaction", visTransaction);
        if (visitor != null) {
            Set<VisBioTemplate> visBioTemplates = visitor.getVisBioTemplateSet();
            List<String> fingerIdList = new ArrayList<String>();
            List<String> templateList = new ArrayList<String>();
            // Fingerprint attributes are set only when the visitor has at least one template, so
            // the page can tell "no templates" by their absence.
            for (VisBioTemplate visBioTemplate : visBioTemplates) {
                fingerIdList.add(visBioTemplate.getTemplateNo().toString());
                templateList.add(visBioTemplate.getTemplate());
            }
            if (!fingerIdList.isEmpty()) {
            	request.setAttribute("fingerIdList", fingerIdList);
            	request.setAttribute("fingerIdCount", fingerIdList.size());
            	request.setAttribute("templateList", templateList);
            }
        }
        // 如果一卡通卡号为空且为自动生成一卡通 ，自动生成卡号并回显
        if (Validator.isNull(visTransaction.getCardNo())&&"1".equals(appConfig.getProperty("vis.isNeedSC"))) {
        	String cardNumber = visTransactionBiz.getUniqCardNo();
        	visTransaction.setCardNo(cardNumber);
        }
		String ip = EnvironmentUtil.getClientIp(request);
        if ("0:0:0:0:0:0:0:1".equals(ip)) {
            ip = "127.0.0.1";
        }
        VisPlace visPlace = visPlaceBiz.findUniqueBy("placeIp",ip);
        // 访客拍照方式
        if (Validator.isNotNull(visPlace)) {
            request.setAttribute("photoCaptureType", visPlace.getPhotoCaptureType());
            request.setAttribute("machineType", visPlace.getVisMachineType());
        }
        request.setAttribute("cardNo",visTransaction.getCardNo());
        request.setAttribute("visTransactionId",visTransactionId);
        request.setAttribute("type",type);  
        request.setAttribute("editPage","editPage");
        request.setAttribute("nowTime", BaseTimeUtil.dateToString(nowTime));  
        request.setAttribute("endTime",BaseTimeUtil.dateToString(endTime)); 
        // Any value of the vis parameter, even an empty one, selects the registration view;
        // without it the edit page is returned.
        if(vis != null){
        	return REGISTRATION;
        }
        return "editPage";
    }
    
    /**
     * Passes the type parameter through to the high-speed capture view.
     */
    public String getCapturePage() {
        String type = request.getParameter("type");
        request.setAttribute("type", type);
        return "highSpeed";
    }
}
