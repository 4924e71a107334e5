/*
 * Handles web requests for VisPlace records, each identified by the client IP held in placeIp.
 * Saving, loading and deleting go through the inherited biz. The level, print parameter and
 * auto-exit services supply linked data. The certificate capture type is kept as a separate
 * VisPrintParam row named visCertCaptureType, which edit writes and getById, setEnvironment and
 * getDefaultLevel read back. Many handlers find the caller's place by client IP, first mapping the
 * IPv6 loopback to 127.0.0.1. Results go out through the shared retStr and msgStr fields, which
 * checkIPC sets as a side effect before its callers write the response.
 */
package com.zk.vis.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.innerinvoke.bean.AuthUserBean;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisAutoExitBiz;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.entity.VisAutoExit;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisFileUtil;
import com.zk.vis.util.VisLicenseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives a new instance each time one is obtained from the container, so inherited
 * request fields such as entity, id, idsArr, retStr and msgStr are not shared between instances.
 */
@Controller
@Scope("prototype")
public class VisPlaceAction extends CrudAction<VisPlace, IVisPlaceBiz>{
	
	private final Logger log = Logger.getLogger(VisPlaceAction.class);
	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisAutoExitBiz  visAutoExitBiz;
	
	@Autowired
	IVisPrintParamBiz visPrintParamBiz;
	
	@Autowired private IBaseAreaBiz baseAreaBiz;
	
	@Override
	public String getAll(){
		return super.getAll();
	}
	
	/**
	 * 加载自动离馆地点
	 * @return
	 */
	public String loadAutoExit(){	
		// Collects the point id of every auto-exit record into the comma-separated filterLevelIds
		// attribute; for example, points 3 and 7 give "3,7".
		List<VisAutoExit> visAutoExits = visAutoExitBiz.getAll();
		if (visAutoExits.isEmpty()) {
			// An empty table yields "-1" rather than an empty string, so the page still receives a
			// filter value.
			request.setAttribute("filterLevelIds", "-1");
			return "autoExit";
		}
		List<String> visAutoExitIds= Lists.newArrayList();
		for (VisAutoExit visAutoExit : visAutoExits) {
			visAutoExitIds.add(visAutoExit.getPointId().toString());
		}
		request.setAttribute("filterLevelIds",StringUtils.join(visAutoExitIds,","));
		return "autoExit";
	}
	
	/**
	 * The steps run in order: IP duplicate check, licence check, level binding, save through
	 * createUser, then the visCertCaptureType parameter. Each failure writes a 400 result and
	 * returns null; success writes "ok" and also returns null.
	 */
	@LogProp
	@LogRequest(requestParams = { "entity.placeIp", "entity.name" })
	public String edit() {
		
		//添加和修改的时候判断ip是否重复
		boolean placeChanged = true;
		// placeChanged stays true for new places and for edits whose IP differs from the stored
		// one. Only an edit that keeps its IP may match existing rows, because it matches itself.
		if(null!=entity.getId()){
			// 如果是编辑状态看是否Ip变化了
			VisPlace oldPlace = biz.get(entity.getId());
			
			if(null!=oldPlace && oldPlace.getPlaceIp().equals(entity.getPlaceIp()))
				placeChanged = false;
		}
		
		List<VisPlace> visPlacesList = biz.findBy("placeIp", entity.getPlaceIp());
		if(visPlacesList.size() > 0 && placeChanged){
			writerRetResult("400",PageUtil.i18n("${vis_message_ipAddressDuplicate}"));
			return null;
		}
		//获取点控数量
		int placeCount = biz.getAll().size();	
		Map<String,String> licenseMap = new HashMap<String,String>();
		VisLicenseUtil.checkPlaceLicense(placeCount,licenseMap);
		if(!licenseMap.get("licenseState").equals("success") && entity.getId() == null){
			writerRetResult("400",licenseMap.get("license"));
			return null;
		}
		
		// visLevel is a comma-separated id list such as "2,5". Each part goes through
		// Integer.valueOf, so a non-numeric part throws NumberFormatException. A blank parameter
		// leaves the entity's level set untouched.
		String addLevelIds = request.getParameter("visLevel");
		List<VisLevel> visLevelList = new ArrayList<VisLevel>();
		if(StringUtils.isNotBlank(addLevelIds)){
			List<String> idStringList = Arrays.asList(addLevelIds.split(","));
			List<Integer> idList = new ArrayList<Integer>();
			for(String id : idStringList){
				idList.add(Integer.valueOf(id));
			}
			visLevelList = visLevelBiz.findIn("id", idList);
			entity.setVisLevelSet(Sets.newHashSet(visLevelList));
		}
		
		// printParam is the entity's own set; in the creation branch the new parameter is added to
		// it before that set is saved.
		Set<VisPrintParam> printParam = entity.getVisPrintParamSet();
		VisPrintParam param = new VisPrintParam();
			
		// The USB and DualCa capture types clear both IPC fields, so no camera channel stays
		// linked to the place.
		if(StringUtils.equals(entity.getPhotoCaptureType(), "USB")
				|| StringUtils.equals(entity.getPhotoCaptureType(), "DualCa")){
			//USB摄像机 和互动屏(双目) 无需保存ipc
			entity.setIPCId(StringUtils.EMPTY);
			entity.setIPCName(StringUtils.EMPTY);
		}
	
		// code always mirrors placeIp.
		entity.setCode(entity.getPlaceIp());
				
		try {
			// Any exception from the save is logged and answered with the generic failure message,
			// and no print parameter is written.
			biz.createUser(entity);
		} catch (Exception e){
			log.error("createUser", e);
			retStr = "400";
			msgStr = "${common_op_failed}";
			writerRetResult(retStr,msgStr);
			return null;
		}
		
		// The place is re-queried by IP after saving to get the persisted row, which the new print
		// parameter links to through get(0).
		visPlacesList = biz.findBy("placeIp", entity.getPlaceIp());
		
		// A null id takes the creation branch. Otherwise the existing visCertCaptureType row for
		// this IP is updated, or a new one is built if none is found, and then merged.
		if(entity.getId() == null){
			param.setParamName("visCertCaptureType");
			param.setParamValue(request.getParameter("visCertCaptureType"));
			param.setVisPlace(visPlacesList.get(0));
			printParam.add(param);
			visPrintParamBiz.save(printParam);
		} else {
			List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(entity.getPlaceIp(), "visCertCaptureType");
			if(paramList.size() > 0){
				param = paramList.get(0);
			}else{
				param.setParamName("visCertCaptureType");
			}
			param.setParamValue(request.getParameter("visCertCaptureType"));
			// An edited place already has an id, so the request entity itself is linked.
			param.setVisPlace(entity);
			visPrintParamBiz.merge(param);
		}
		
		retStr = "ok";
		writerRetResult(retStr,msgStr);
		
		return null;
	}
	
	/**
	 * 根据id获取机构对象
	 */
	@Override
	public String getById(){
		
		AuthUser user = AuthPermUtil.getCurrentUser();
		// When an id request parameter is present, that place is also exposed as tempVisPlace and
		// the page is flagged as an edit page.
		request.setAttribute("userId",user.getId());
		VisPlace tempVisPlace = null;
		if(Validator.isNotNull(request.getParameter("id"))){
			tempVisPlace = biz.get(Integer.parseInt(request.getParameter("id")));
			
			request.setAttribute("tempVisPlace",tempVisPlace);
			request.setAttribute("editPage", true);
		}

		// id here is the inherited field, not the raw request parameter. Without it the form is
		// for a new place, prefilled with the caller's IP, so ::1 shows as 127.0.0.1.
		if (id == null) {
			String ip = EnvironmentUtil.getClientIp(request);
			if("0:0:0:0:0:0:0:1".equals(ip)){
				ip = "127.0.0.1";
			}
			entity.setPlaceIp(ip);
			return "editPage";
		}
		
		VisPlace visPlace = biz.get(id);
		
		VisPrintParam param = new VisPrintParam();
		// The visCertCaptureType attribute is set only when a stored parameter exists.
		List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(visPlace.getPlaceIp(), "visCertCaptureType");
		if(paramList.size() > 0){
			param = paramList.get(0);
			request.setAttribute("visCertCaptureType", param.getParamValue());
		}

		// The selected level ids go out as a comma-separated string such as "2,5", the same format
		// edit parses from visLevel.
		Set<VisLevel> visLevels = visPlace.getVisLevelSet();
		List<String> levelIdList = Lists.newArrayList();
		for (VisLevel visLevel : visLevels) {
			levelIdList.add(visLevel.getId().toString());
		}
		request.setAttribute("visLevel",StringUtils.join(levelIdList,","));
		return super.getById();
	}
	/**
	 * 判断当前机构是否存在并且获取当前机构id
	 * @throws Exception 
	 */	
	public void getCurrentPlace() throws Exception {
		// Unknown IPs get 500 and the not-registered message. Known ones go through checkIPC,
		// which sets retStr and may add placeId to the JSON.
		JSONObject jsonObject = new JSONObject();
		String ip = EnvironmentUtil.getClientIp(request);
		if("0:0:0:0:0:0:0:1".equals(ip)){
			ip = "127.0.0.1";
		}
		VisPlace visPlace = biz.findUniqueBy("placeIp",ip);
		
		if(visPlace == null){
			retStr = "500";
			msgStr = PageUtil.i18n("${vis_place_currentNotRegistration}");
			writerRetData(retStr,msgStr,jsonObject);
			return;
		}
		
		// retStr is an instance field, so this check sees any value set earlier on the same
		// instance.
		if(!StringUtils.equals(retStr,"500")) {
			visPlace = checkIPC(jsonObject,visPlace);
		}
		
		writerRetData(retStr,msgStr,jsonObject);
	}
	
	
	/**
	 * Returns the place registered for the caller's IP, or null. edit refuses duplicate IPs, so at
	 * most one place is expected to match.
	 */
	public VisPlace initCurrentPlace(){
		String ip = EnvironmentUtil.getClientIp(request);
		if("0:0:0:0:0:0:0:1".equals(ip)){
			ip = "127.0.0.1";
		}
		return biz.findUniqueBy("placeIp",ip);
	}
	
	
	/**
	 * 根据当前机器ip获取所属机构基本信息
	 * @return
	 */
	public String setEnvironment(){
		// The keys are the stored visCertCaptureType codes, mapped to display labels; lookups go
		// by key.
		Map<String, String> certCaptureTypeMap = new HashMap<String, String>();
		certCaptureTypeMap.put("0", PageUtil.i18n("${vis_device_usbCamera}"));
		certCaptureTypeMap.put("2", PageUtil.i18n("${vis_device_scanner}"));
		certCaptureTypeMap.put("1", PageUtil.i18n("${vis_device_highSpeedScanner}"));
		certCaptureTypeMap.put("3", PageUtil.i18n("${vis_device_dualCamera}"));
		VisPlace visPlace = initCurrentPlace();
		Map<String, String> photoCaptureTypeMap = new HashMap<String, String>();
		photoCaptureTypeMap.put("USB", PageUtil.i18n("${vis_device_usbCamera}"));
		photoCaptureTypeMap.put("IPC", PageUtil.i18n("${vis_device_IPCamera}"));
		photoCaptureTypeMap.put("DualCa", PageUtil.i18n("${vis_device_dualCamera}"));
		if( visPlace != null ){
			// Swaps the stored code for its label on the loaded object for display, so "IPC"
			// becomes the IP camera label, and a code not in the map becomes null. This method
			// does not merge the object.
			visPlace.setPhotoCaptureType(photoCaptureTypeMap.get(visPlace.getPhotoCaptureType()));
			
			List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(visPlace.getPlaceIp(), "visCertCaptureType");
			if(paramList.size() > 0){
				request.setAttribute("visCertCaptureType",certCaptureTypeMap.get(paramList.get(0).getParamValue()));
			}else{
				// Without a stored parameter the USB camera label is shown, which matches code
				// "0".
				request.setAttribute("visCertCaptureType",PageUtil.i18n("${vis_device_usbCamera}"));			}
		}
		// The attribute is set even when it is null, so the page sees an unregistered caller.
		request.setAttribute("visPlace", visPlace);
		return "setEnvironment";
	}
	
	/**
	 * Sets retStr to "ok" unless the linked IPC channel no longer exists. In that case it clears
	 * the IPC id and name, merges, sets 500 with the not-existing message, and puts the merged
	 * place's id in the JSON. When the channel exists, its name is copied onto the place and
	 * merged. Returns the merged copy whenever a merge happened, otherwise the argument.
	 */
	private VisPlace checkIPC(JSONObject jsonObject,VisPlace visPlace) throws Exception {
		
		if( visPlace == null ){
			
			retStr = "ok"; //允许登录
			return visPlace;
		}else if( StringUtils.isNotBlank(visPlace.getIPCId())){
			
			//查看ipc通道值是否存在
			Object vidChannelBiz = ApplicationContextUtil.getContext().getBean("vidChannelBiz");
			Class c = vidChannelBiz.getClass();
			Method method = c.getDeclaredMethod("get", Serializable.class);
			// IPCId is parsed with Integer.valueOf, so a non-numeric id throws
			// NumberFormatException.
			Object vidChannel = method.invoke(vidChannelBiz, Integer.valueOf( visPlace.getIPCId() ));
			
			if ( vidChannel == null ) {
				
				visPlace.setIPCId(StringUtils.EMPTY);
				visPlace.setIPCName(StringUtils.EMPTY);
				VisPlace newVisPlace = biz.merge(visPlace);
				retStr = "500";//不允许登录
				msgStr = PageUtil.i18n("${vis_message_notExitIPC}");
				jsonObject.put("placeId", newVisPlace.getId());
				return newVisPlace;
			}
			
			String IPCName = null;
			
			//反射调用通道对象的getName方法
			IPCName = (String)vidChannel.getClass().getDeclaredMethod("getName").invoke(vidChannel);
				
			visPlace.setIPCName(IPCName);
			VisPlace newVisPlace = biz.merge(visPlace);	
			retStr = "ok"; //允许登录
			return newVisPlace;
		} else{
			retStr = "ok"; //允许登录
			return visPlace;
		}
	}
	
	/**
	 * 获取所有点控,用于批量规则管理
	 */
	public void getAllPlaceJson(){
		AuthUser currentUser = AuthPermUtil.getCurrentUser();
		// Only the places getEnablePlace returns for the current user are sent.
		List<VisPlace> placeList = biz.getEnablePlace(currentUser);

		//只序列化带@Expose注解的字段
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		String place = gson.toJson(placeList);
		printWriter(place);
	}
	
	/*
	 *删除vis机构
	 */
	@LogProp
	@LogDB(items = @LogDBItem(entityClass = "{entityClass}",entityFields = "placeIp",idsNameInReq = "ids"))
	public String del() {
		boolean op = true;
		
		// Id 1 counts as initial data. If it appears anywhere in idsArr, nothing is deleted and a
		// 400 with the cannot-delete message goes out; for example, ids 3,1,4 delete none.
		for (int id : idsArr) {
			if (id == 1) {
				retStr = "400";
				msgStr = "${common_prompt_initDataCanNotDel}"; 
				op = false;
				break;
			}
		}
		
		if(op){

			// The session user is wrapped in an AuthUserBean and passed to deletePlaceAndAuth
			// together with all the ids.
			AuthUser user = (AuthUser) request.getSession().getAttribute("user");
	    	AuthUserBean userOuter = new AuthUserBean(user);
	    	
			biz.deletePlaceAndAuth(idsArr,userOuter);
		}
		
		// On the delete path this method leaves retStr and msgStr as they stood.
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	/**
	 * 获取IPC树的数据
	 * @throws Exception 
	 */	
	@Deprecated
	public void getVisIPC() throws Exception {
		try {
			// On an exception, retJson keeps whatever value it held before it is printed.
			retJson = PropertiesUtil.sendWebRequest("vid_channel/getChannelTree", null);
		} catch (Exception e) {
			
		}
		
		printWriter(retJson);
	}
	
	@Deprecated
	public void captureFromIPC() throws Exception {
		String channelId = request.getParameter("channelId");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelId", channelId);
	}
	
	public void isReachable() throws Exception{
		String ip = request.getParameter("ip");
		String[] ipStr = ip.split("\\.");
		byte[] ipBuf = new byte[4];
		for (int i = 0; i < 4; i++) {
		    ipBuf[i] = (byte)(Integer.parseInt(ipStr[i])&0xff);
		}  
		
		// getByAddress with raw bytes does no name lookup. isReachable waits up to 3000 ms and the
		// result is reported as ok or 400.
		InetAddress address = InetAddress.getByAddress(ipBuf);
		if(address.isReachable(3000)){
			retStr = "ok";
		}else{
			retStr = "400";
		}

		writerRetResult(retStr, msgStr);
		
		return;
	}
	
	/**
	 * 获取当前机构的默认分类,为了自动关联证件与分类
	 * @throws Exception 
	 */	
	public void getDefaultLevel() throws Exception {
		// Without placeId the caller's IP selects the place; otherwise the given id does. checkIPC
		// runs even when nothing is found, which gives ok with levelIds left empty.
		String placeId = request.getParameter("placeId");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("levelIds", "");
		VisPlace visPlace = null;
		if(StringUtils.isBlank(placeId)) {
			String ip = EnvironmentUtil.getClientIp(request);
			if("0:0:0:0:0:0:0:1".equals(ip)){
				ip = "127.0.0.1";
			}
			visPlace = biz.findUniqueBy("placeIp",ip);
		}else {
			visPlace = biz.get(Integer.valueOf(placeId));
		}
		
		VisPlace newVisPlace = checkIPC(jsonObject, visPlace);
		
		if( newVisPlace != null ){
			Set<VisLevel> visLevels = newVisPlace.getVisLevelSet();
			List<String> visLevelIds = Lists.newArrayList();
			for (VisLevel visLevel : visLevels) {
				
				visLevelIds.add(visLevel.getId().toString());
			}
			String levelIds = StringUtils.join(visLevelIds,",");
			
			VisPrintParam param = new VisPrintParam();
			// The lookup uses visPlace's IP. checkIPC changes only IPC fields, so this IP matches
			// newVisPlace's.
			List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(visPlace.getPlaceIp(), "visCertCaptureType");
			if(paramList.size() > 0){
				param = paramList.get(0);
				jsonObject.put("certCaptureType", param.getParamValue());
			}else{
				// The default "0" is the USB camera code in setEnvironment's map.
				jsonObject.put("certCaptureType", "0");	
			}
			jsonObject.put("levelIds", levelIds);
			jsonObject.put("placeId", newVisPlace.getId());
			jsonObject.put("photoCaptureType", newVisPlace.getPhotoCaptureType());
			jsonObject.put("visMachineVersion", newVisPlace.getVisMachineVersion());
			jsonObject.put("channelId", newVisPlace.getIPCId());
			jsonObject.put("machineType", newVisPlace.getVisMachineType());
		}
		
		writerRetData(retStr, msgStr, jsonObject);
	}
	
	/**
	 * 获取验证脚本
	 */	
	public String getScript(){
		// Prefills the script form with the server address, the request port and a default delay
		// of 3.
		request.setAttribute("serverIp", EnvironmentUtil.getServerIP());
		request.setAttribute("serverPort",request.getServerPort());
		request.setAttribute("delayTime",3);
		return  "autoScript";
	}
	
	/**
	 * 下载验证脚本
	 * @throws Exception 
	 */	
	@LogProp
	public void downloadScript() throws Exception{
		String serverIp = request.getParameter("serverIp");
		String serverPort = request.getParameter("serverPort");
		String delayTime = request.getParameter("delayTime");
		
		// Each value is checked before it goes into a batch script. The host may use only letters,
		// digits, dots, colons, hyphens and brackets; port and delay must be digits only.
		if (!isScriptHost(serverIp) || !isScriptNumber(serverPort) || !isScriptNumber(delayTime)) {
			retStr = "400";
			writerRetResult(retStr, msgStr);
			return;
		}
		
		//创建一个静态的脚本供下载
		String directoryPath = ClassUtil.getRootPath() + "/vis/controls/visLogin";
		String filePath = directoryPath+"/visLogin.bat";
		File file = new File(filePath);

		BufferedReader bufferedReader = null;
		StringBuffer stringBuffer = null;
		
		bufferedReader = new BufferedReader(new InputStreamReader( new FileInputStream(file)));

		stringBuffer = new StringBuffer();

		// writeScript builds the new contents from the three values; the reader opened above is
		// closed without being read.
		VisFileUtil.writeScript(serverIp,serverPort,delayTime,stringBuffer);

		if (bufferedReader != null) {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				bufferedReader = null;
			}
		}
		OutputStreamWriter osw = new OutputStreamWriter( new FileOutputStream(file),"GBK");

		osw.write(stringBuffer.toString());
		osw.close();
		
		// Any downloadFirefox value, even an empty one, switches the response to the zipped
		// directory's path.
		String downloadFirefox = request.getParameter("downloadFirefox");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("path","visLogin/visLogin.bat");
		if(downloadFirefox!=null){
			VisFileUtil.zip(directoryPath);
			jsonObject.put("path","visLogin.zip");
		}
		retStr = "ok";
		writerRetData(retStr, msgStr,jsonObject);
		return;
	}
	
	/**
	 * null passes. A non-null value must be non-empty and use only these characters, so IPv6
	 * literals such as [::1] fit.
	 */
	private static boolean isScriptHost(String value) {
		return value == null || value.matches("[A-Za-z0-9.:\\-\\[\\]]+");
	}
	
	/**
	 * null passes; otherwise at least one digit and nothing else, so "0" passes and "-1" does not.
	 */
	private static boolean isScriptNumber(String value) {
		return value == null || value.matches("[0-9]+");
	}
	
	/**
	 * 获取弹出框不再提醒
	 * @throws Exception 
	 */	
	public void detectNotShow() throws Exception{
		JSONObject jsonObject = new JSONObject();
		// Answers ok even when no place has the caller's IP.
		String ip = EnvironmentUtil.getClientIp(request);
		if("0:0:0:0:0:0:0:1".equals(ip)){
			ip = "127.0.0.1";
		}
		VisPlace visPlace = biz.findUniqueBy("placeIp",ip);
		if(visPlace!=null){
			visPlace.setShowDetect(VisConstUtil.VIS_DETECT_NOTSHOW);
			biz.merge(visPlace);
		}
		retStr = "ok";
		writerRetData(retStr, msgStr,jsonObject);
		return;
	}
	
	/**
	 * 重新弹出验证框
	 * @throws Exception 
	 */	
	public void detectShow() throws Exception{
		JSONObject jsonObject = new JSONObject();
		// state tells the client whether a change was saved: "merge" when showDetect was not
		// already VIS_DETECT_SHOW, and "none" otherwise or when the IP is unknown.
		jsonObject.put("state", "none");
		String ip = EnvironmentUtil.getClientIp(request);
		if("0:0:0:0:0:0:0:1".equals(ip)){
			ip = "127.0.0.1";
		}
		VisPlace visPlace = biz.findUniqueBy("placeIp",ip);
		if(visPlace!=null){
			if(VisConstUtil.VIS_DETECT_SHOW != visPlace.getShowDetect()){
				jsonObject.put("state", "merge");
				visPlace.setShowDetect(VisConstUtil.VIS_DETECT_SHOW);
				biz.merge(visPlace);
			}
		}
		retStr = "ok";
		writerRetData(retStr, msgStr,jsonObject);
		return;
	}
	
	/**
	 * @Description: 根据授权判断点控数量是否允许继续添加
	 * @param: place
	 */
	public void placeCount(VisPlace place){
		
		// Counts enabled places plus one, so with 10 enabled places the licence is checked for 11.
		// Every licenseMap entry then becomes a request attribute.
		int controlCount = biz.getEnablePlaceCount() + 1;//判断添加点控后的数量是否超过授权数
		Map<String,String> licenseMap = new HashMap<String,String>();
		VisLicenseUtil.checkPlaceLicense(controlCount,licenseMap);
		
		for(Map.Entry<String, String> entry : licenseMap.entrySet()){
			request.setAttribute(entry.getKey(), entry.getValue());
		}
		
		// New places start enabled unless the check fails. An existing disabled place is
		// re-enabled when the check passes, but an enabled one is never disabled here. Changes
		// stay on the passed object; nothing is saved.
		if(place.getId() == null){
			place.setDisabled(false);
			if(!licenseMap.get("licenseState").equals("success")){
				place.setDisabled(true);
			}
		} else if(place.getDisabled() == true && licenseMap.get("licenseState").equals("success")){
			place.setDisabled(false);
		}
		
	}
	
}
