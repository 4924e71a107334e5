/*
 * Controller for the visitor module settings. getParam copies stored properties into request
 * attributes for the settings form. edit writes the submitted values back through PropertiesUtil,
 * updates the auto-exit service and the mail receiver list in the registration store, and
 * reschedules the "visAutoExitValidEndTime" and "visSendMailTime" Quartz triggers in the DEFAULT
 * group through resetTrigger. disableDevice clears the property flags tied to the listed device
 * ids. Stored cron strings and the form fields are kept in matching formats: edit builds the cron
 * from the minute value, and getParam extracts that value back out.
 */
package com.zk.vis.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.BaseAction;
import com.zk.vis.biz.IVisAutoExitBiz;
import com.zk.vis.redis.IVisRegistrationStore;

import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
* 访客参数设置
*/
@Controller
@Scope("prototype")
public class VisParamSetAction extends BaseAction {
    @Autowired
    private IVisAutoExitBiz visAutoExitBiz;

    @Autowired
    private IVisRegistrationStore visRegistrationStore;

    @Autowired
    @Qualifier("visStartQuertz")
    private Scheduler scheduler;

    private final Logger log = Logger.getLogger(VisParamSetAction.class);
    
    /**
     * 获取安装参数
     */
    public String getParam() {
        Properties appConfig = PropertiesUtil.getProperties();
		request.setAttribute("receiver", appConfig.getProperty("vis.receiver"));
		// When both issue-card and fingerprint are "1", the fingerprint, password and SC
		// attributes are sent as empty strings.
		if (appConfig.getProperty("vis.isNeedIssueCard").equals("1") && appConfig.getProperty("vis.isNeedFP").equals("1")) {
			request.setAttribute("isNeedIssueCard",appConfig.getProperty("vis.isNeedIssueCard"));
	        //特殊处理
	        request.setAttribute("isNeedFP", "");
	        request.setAttribute("isNeedPwd", "");
	        request.setAttribute("isNeedSC", "");
		} else {
			request.setAttribute("isNeedIssueCard",appConfig.getProperty("vis.isNeedIssueCard"));
	        request.setAttribute("isNeedFP", appConfig.getProperty("vis.isNeedFP"));
	        request.setAttribute("isNeedPwd", appConfig.getProperty("vis.isNeedPwd"));
	        request.setAttribute("isNeedSC", appConfig.getProperty("vis.isNeedSC"));
		}
        request.setAttribute("enableAutoExit", appConfig.getProperty("vis.enableAutoExit"));
        request.setAttribute("enableCardAutoExit", appConfig.getProperty("vis.enableCardAutoExit"));
		String autoExitValidEndTime = appConfig.getProperty("vis.autoExitValidEndTime");
		// Recovers the minute interval from the stored cron built in edit; for example "0 0/15 * *
		// * ? *" splits to "0/15" at index 1, which becomes "15".
		request.setAttribute("autoExitValidEndTime",autoExitValidEndTime.split(" ")[1].replace("0/", ""));
		request.setAttribute("printMode", appConfig.getProperty("vis.printMode"));

		//发送邮件设置
        request.setAttribute("alertTimeHour", appConfig.getProperty("vis.alertTimeHour"));
        request.setAttribute("alertTimeMinute", appConfig.getProperty("vis.alertTimeMinute"));

        request.setAttribute("captureType", appConfig.getProperty("vis.captureType"));
		//相机3D
		request.setAttribute("cameraSupport", appConfig.getProperty("vis.cameraSupport"));
		// 相机选择
		request.setAttribute("supportDevice", appConfig.getProperty("vis.supportDevice"));
		//证件扫描方式
		request.setAttribute("recognition", appConfig.getProperty("vis.recognition"));
		// 现场拍照与预约拍照分开设置
		request.setAttribute("captureTogether", appConfig.getProperty("vis.captureTogether"));
		request.setAttribute("openExit", appConfig.getProperty("vis.openExit"));
		request.setAttribute("requiredVisitedEmp", appConfig.getProperty("vis.requiredVisitedEmp"));
		request.setAttribute("requiredVisitedDept", appConfig.getProperty("vis.requiredVisitedDept"));
		request.setAttribute("editPage", true);
		return "getParam";
    }
    
    /**
     * 修改安装参数
     * @throws Exception
     */
    @LogProp
    public void edit() throws Exception {
        Properties appConfig = PropertiesUtil.getProperties();
        // The auto-exit service is toggled only when the submitted card auto-exit flag differs
        // from the stored one; the check must run before the property is overwritten further down.
        if (!appConfig.getProperty("vis.enableCardAutoExit").equals(getParameter("enableCardAutoExit"))) {
        	this.visAutoExitBiz.setEnableAutoExit("1".equals(request.getParameter("enableCardAutoExit")));
        }
        // -1 is passed when timed auto-exit is off; otherwise the submitted minute count is
        // passed, so sendAutoExit is called in both cases.
        int autoExitTime = -1;
		if ("1".equals(getParameter("enableAutoExit"))) {
			autoExitTime = Integer.parseInt(getParameter("autoExitValidEndTime"));
		}
        visAutoExitBiz.sendAutoExit(autoExitTime);

        // 邮件提醒的HR列表
        String[] receiver = request.getParameterValues("mail");
        if(receiver!=null){
            // ArrayUtils.toString yields "{a,b}"; stripping the first and last characters leaves
            // "a,b" for storage.
            String receiverStr = ArrayUtils.toString(receiver);
            receiverStr = receiverStr.substring(1,receiverStr.length()-1);
    		PropertiesUtil.setProperty("vis.receiver", receiverStr);
    		visRegistrationStore.setReceiver(receiverStr);
        }else{
    		PropertiesUtil.setProperty("vis.receiver", "");
    		visRegistrationStore.delReceiver();
        }
        String sendMailHour = request.getParameter("alertTimeHour");
        String sendMailMinute = request.getParameter("alertTimeMinute");
		// Builds a daily Quartz cron from the form; for example minute 30 and hour 8 give "0 30 8
		// * * ?", which fires every day at 08:30.
		StringBuffer StrBuf = new StringBuffer("0 ").append((sendMailMinute + " " + sendMailHour)).append(" * * ?");
		PropertiesUtil.setProperty("vis.sendMailTime", StrBuf.toString());
		PropertiesUtil.setProperty("vis.isNeedIssueCard", getParameter("isNeedIssueCard"));
		PropertiesUtil.setProperty("vis.isNeedFP", getParameter("isNeedFP"));
		PropertiesUtil.setProperty("vis.isNeedPwd", getParameter("isNeedPwd"));
		PropertiesUtil.setProperty("vis.isNeedSC", getParameter("isNeedSC"));
        PropertiesUtil.setProperty("vis.enableCardAutoExit", getParameter("enableCardAutoExit"));
        PropertiesUtil.setProperty("vis.enableAutoExit", getParameter("enableAutoExit"));
        // The minute value becomes a repeating cron; for example 15 gives "0 0/15 * * * ? *",
        // which fires every 15 minutes.
        StringBuffer autoExitValidEndTime = new StringBuffer("0 0/").append(getParameter("autoExitValidEndTime")).append(" * * * ? *");
		PropertiesUtil.setProperty("vis.autoExitValidEndTime",autoExitValidEndTime.toString());
		PropertiesUtil.setProperty("vis.alertTimeHour",request.getParameter("alertTimeHour"));
		PropertiesUtil.setProperty("vis.alertTimeMinute",request.getParameter("alertTimeMinute"));
		// StringUtils.join returns null when no boxes are checked, so defaultIfEmpty turns that
		// into "" before storing.
		String cameraSupport =StringUtils.join(request.getParameterValues("captureFace"), ",");
		cameraSupport = StringUtils.defaultIfEmpty(cameraSupport, "");
		PropertiesUtil.setProperty("vis.cameraSupport",cameraSupport);
		PropertiesUtil.setProperty("vis.captureTogether",getParameter("captureTogether"));
		PropertiesUtil.setProperty("vis.captureType",getParameter("captureType"));
		String recognition =StringUtils.join(request.getParameterValues("recognition"), ",");
		recognition = StringUtils.defaultIfEmpty(recognition, "");
		PropertiesUtil.setProperty("vis.recognition",recognition);
		PropertiesUtil.setProperty("vis.supportDevice",getParameter("supportDevice"));
		PropertiesUtil.setProperty("vis.openExit",getParameter("openExit"));
		PropertiesUtil.setProperty("vis.requiredVisitedEmp",getParameter("requiredVisitedEmp"));
		PropertiesUtil.setProperty("vis.requiredVisitedDept",getParameter("requiredVisitedDept"));
		PropertiesUtil.setProperty("vis.ocrDriveVerson", request.getParameter("driverLinkType"));
		
		if (!appConfig.getProperty("vis.autoExitValidEndTime").equals(autoExitValidEndTime)) {
	            TriggerKey triggerKey = TriggerKey.triggerKey("visAutoExitValidEndTime", "DEFAULT");
	            // With timed auto-exit off the trigger is paused; otherwise it is resumed and its
	            // cron replaced with the new interval.
	            if (!"1".equals(getParameter("enableAutoExit"))) {
	                scheduler.pauseTrigger(triggerKey);
	            } else {
	                scheduler.resumeTrigger(triggerKey);
	                resetTrigger("visAutoExitValidEndTime", autoExitValidEndTime.toString());
	            }
		}

		// Called on every save; resetTrigger itself skips rescheduling when the expression has not
		// changed.
		resetTrigger("visSendMailTime", StrBuf.toString());
		this.msgStr = PageUtil.i18n("${vis_message_settingSuccess}");
		this.writerRetResult(retStr, msgStr);
    }
    
    /**
     * Fetches the existing cron trigger by name in the DEFAULT group and compares its expression
     * case-insensitively with the new one. On a difference it rebuilds the trigger with the same
     * key and a new schedule, then calls rescheduleJob. Any exception, such as an invalid
     * expression or a missing trigger, is logged and swallowed, so edit still reports success.
     */
    private void resetTrigger(String triggerName, String newCronExpression) {
        try {
            TriggerKey triggerKey = TriggerKey.triggerKey(triggerName, "DEFAULT");
            CronTrigger trigger = (CronTrigger) this.scheduler.getTrigger(triggerKey);
            String originConExpression = trigger.getCronExpression();
            if (!originConExpression.equalsIgnoreCase(newCronExpression)) {
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(newCronExpression);
                trigger = trigger.getTriggerBuilder().withIdentity(triggerKey).withSchedule(scheduleBuilder).build();
                scheduler.rescheduleJob(triggerKey, trigger);
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
    }
    
    /**
     * A missing or empty parameter comes back as "", so callers can store it or compare it without
     * a null check.
     */
    private String getParameter(String name) {
        String printPhotoType = request.getParameter(name);
        printPhotoType = StringUtils.defaultIfEmpty(printPhotoType, "");
        return printPhotoType;
    }
    
    @Deprecated
    public void loadParamInfo() {
        // retStr stays "400" unless every put succeeds; an exception is rethrown unchecked, so no
        // response is written in that case.
        this.retStr = "400";
        JSONObject jsonObject = new JSONObject();
        try {
            Properties appConfig = PropertiesUtil.getProperties();
            jsonObject.put("isPrint","1".equals(appConfig.getProperty("vis.isPrintReceipt")));
            jsonObject.put("isNeedIssueCard","1".equals(appConfig.getProperty("vis.isNeedIssueCard")));
            jsonObject.put("alertTimeHour", appConfig.getProperty("vis.alertTimeHour"));               
            jsonObject.put("alertTimeMinute", appConfig.getProperty("vis.alertTimeMinute"));
            this.retStr = "ok";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetData(this.retStr, this.msgStr, jsonObject);   
    }

    public void disableDevice() {
        // The ids parameter must be present, because the loop dereferences the array; the response
        // uses whatever retStr and msgStr the instance already holds.
        String[] ids = request.getParameterValues("ids");
        for (String id : ids) {
            disableDeviceById(id);
        }
		writerRetResult(this.retStr, this.msgStr);
    }
    
    private void disableDeviceById(String id) {
        // The high-speed camera needs no property change. For "iss", supportDevice becomes "none",
        // issue-card is set to "0" only if fingerprint was non-empty, and fingerprint is then
        // cleared. Both print ids clear isPrintReceipt, and unknown ids are ignored.
        if ("highDevice".equals(id)) {
            // 高拍仪无需修改参数
        } else if ("iss".equals(id)) {
			PropertiesUtil.setProperty("vis.supportDevice", "none");
			if(!("".equals(PropertiesUtil.getProperties().getProperty("vis.isNeedFP")))){
				PropertiesUtil.setProperty("vis.isNeedIssueCard", "0");
			}
			PropertiesUtil.setProperty("vis.isNeedFP", "");

        } else if ("lodop_print".equals(id)) {
          PropertiesUtil.setProperty("vis.isPrintReceipt", "");
        } else if ("printer".equals(id)) {
          PropertiesUtil.setProperty("vis.isPrintReceipt", "");
        }
    }
}
