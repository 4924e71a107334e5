/*
 * Struts action for visitor records. It adds the certificate name when one visitor is loaded, sets
 * a default list order, deletes visitors and moves them into or out of the blacklist by
 * comma-separated ids, and builds a custom report export. The export builds an HQL query from the
 * front-end query string and attaches absolute photo URLs to each row. It then passes an options
 * map (template path, header filters, value conversions) to the inherited exportNew. Two XML
 * helpers write option lists for select controls straight to the response, and getNationality
 * writes one looked-up name. request, response, pager, biz, retStr and msgStr are inherited from
 * the base action.
 */
package com.zk.vis.web;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisVisitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes Spring create a new action object each time the bean is requested, so the
 * instance fields are not shared between those objects.
 */
@Controller
@Scope("prototype")
public class VisVisitorAction extends ExportCrudAction<VisVisitor, IVisVisitorBiz> {

	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;// 证件类型Biz

	private final Logger log = Logger.getLogger(VisVisitorAction.class);
	
	/**
	 * Shared dictionary instance; getAllNationality and getNationality both read its "nationality"
	 * map.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();

	/**
	 * 重写此方法是设置一些附属表项
	 */
	@Override
	public String getById() {
		// Runs only when an id parameter is given. The stored certType is turned into a string and
		// then an int to look up by certCode, so certType 2 becomes findUniqueBy("certCode", 2),
		// and certName is put on the request for the view.
		if (Validator.isNotNull(request.getParameter("id"))) {
			VisVisitor visitor = biz.get(Integer.parseInt(request.getParameter("id")));
			// 通过证件类型查找证件名称
			BaseCertType baseCertType = baseCertTypeBiz.findUniqueBy("certCode",
					Integer.parseInt(visitor.getCertType().toString()));
			// 设置证件类型
			request.setAttribute("certName", baseCertType.getCertName());
	
		}
		// The inherited getById always runs, with or without the id parameter.
		return super.getById();
	}
	
	@Override
    public String getAll(){
        //设置默认排序字段
        if("".equals(pager.getOrderBy())){
        	// The default pin-descending order is applied only when orderBy equals the empty
        	// string.
        	pager.setOrderBy("pin");
            pager.setOrderType("desc");
        }
    	return super.getAll();
    }

	@LogProp
	@LogDBItem(entityClass = "{entityClass}", entityFields = {"name", "certNumber"}, idsNameInReq = "ids")
	public void delByIds() {
		// "ids" is a comma-separated list: "3,7,9" becomes three strings handed together to
		// deleteByIds. The logging annotation reads the same "ids" parameter and records each
		// entity's name and certNumber.
		String[] ids = request.getParameter("ids").split(",");
		biz.deleteByIds(ids);// 删除
		retStr = "ok";
		writerRetResult(retStr, msgStr);
	}
	
	/**
	 * 加入黑名单
	 * 
	 * @throws Exception
	 */
	@LogProp
	@LogDBItem(entityClass = "{entityClass}", entityFields = {"name", "certNumber"}, idsNameInReq = "ids")
	public void addBlackList() throws Exception{
		// Each id is parsed and disabled one at a time. A non-numeric id throws
		// NumberFormatException and stops the loop, and the ids already handled stay disabled. The
		// export below shows disabled=true as blacklisted.
		String[] ids = request.getParameter("ids").split(",");
		List<String> idList = Arrays.asList(ids);
		for (String id : idList) {
			// 进行加入黑名单操作
			biz.disable(Integer.parseInt(id));
		}
		retStr = "ok";
		writerRetResult(retStr, msgStr);
	}
	
	/**
	 * 移动出黑名单
	 * 
	 * @throws Exception
	 */
	@LogProp
	@LogDBItem(entityClass = "{entityClass}", entityFields = {"name", "certNumber"}, idsNameInReq = "ids")
	public void removeBlackList() throws Exception{
		// Mirror of addBlackList: each id is enabled in turn, and a bad id stops the loop partway
		// through.
		String[] ids = request.getParameter("ids").split(",");
		List<String> idList = Arrays.asList(ids);
		for (String id : idList) {
			// 进行移出黑名单操作
			biz.enable(Integer.parseInt(id));
		}
		retStr = "ok";
		writerRetResult(retStr, msgStr);
	}

	/**
	 * 自定义数据导出
	 */
	@LogProp
	public String export() throws Exception {
		// Only the install language "zh_CN" picks the ZH template; any other value keeps the
		// default one.
		String xmlPath = "com/zk/vis/export/visVisitorTemplate.jrxml";//EN
		if(StringUtils.equals(EnvironmentUtil.getInstallLanguage(), "zh_CN")) {//ZH
			xmlPath = "com/zk/vis/export/visVisitorTemplateZH.jrxml";
		}
		
		String queryConditions = request.getParameter("queryConditions");// 获取前端查询条件
		
		String hql = "from VisVisitor e where 1=1 ";
		List<String> params = new ArrayList<String>();
		params.add("disabled");//将disabled属性设置为不可导出
		// Appends the default order when the conditions contain no "sort" text, so "name=Li"
		// becomes "name=Li&sortName=pin&sortOrder=desc". The header loop below reads this extended
		// string.
		if(!queryConditions.contains("sort")) {//设置默认排序字段
			queryConditions += "&sortName=pin&sortOrder=desc";
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);//根据查询条件封装成hql语句
		if(EnvironmentUtil.isDevMode()) {
			System.out.println(hql);
		}
		
		List<VisVisitor> visVisitorList = this.getDataSource(hql);//获取数据源
		for(VisVisitor visVisitor : visVisitorList) {
			// 服务器地址
			HttpServletRequest request = ServletActionContext.getRequest();
			String url = "http://" + EnvironmentUtil.getServerIP() + ":" + request.getServerPort() + "/";
			// The stored photo path is resolved against the web root on disk. If the file exists,
			// the export field gets the absolute URL; otherwise headPortrait is cleared so the row
			// carries no photo.
			if(StringUtils.isNotBlank(visVisitor.getHeadPortrait())){
				String absoluteUrl = url + visVisitor.getHeadPortrait();//头像照片URL
				File photoFile = new File(ServletActionContext.getServletContext().getRealPath(visVisitor.getHeadPortrait()));
				if(photoFile.exists()) {//判断头像照片是否存在
					visVisitor.setHeadPortraitExport(absoluteUrl);
				}else {
					visVisitor.setHeadPortrait(null);
				}
			}
			// Same check for the certificate photo, using its own export field.
			if(StringUtils.isNotBlank(visVisitor.getCertPhoto())){
				String absoluteUrl = url + visVisitor.getCertPhoto();//证件照片URL
				File photoFile = new File(ServletActionContext.getServletContext().getRealPath(visVisitor.getCertPhoto()));
				if(photoFile.exists()) {//判断证件照片是否存在
					visVisitor.setCertPhotoExport(absoluteUrl);
				}else {
					visVisitor.setCertPhoto(null);
				}
			}
		}
		Map<String, Object> other = new HashMap<String, Object>();
		List<String> pageHeaderParamList = new ArrayList<String>();
		// 组装报表页眉
		String[] queryConditionsArray = queryConditions.split("&");
		// Keeps only the department-name filters for the report header. "dept.name=Sales" is kept,
		// while "sortName=dept.name" is skipped by the sortName test.
		for (String condition : queryConditionsArray) {
			// 获取部门查询条件，通过pageHeaderParam传入，供报表模板页眉显示
			if (condition.contains("dept.name") && !condition.contains("sortName")) {
				pageHeaderParamList.add(condition);
			}
		}
		other.put("pageHeaderParam", pageHeaderParamList);
		other.put("response", response);
		other.put("request", request);
		other.put("exportType", "special"); // "standard"or"special" 标准导出和自定义导出
		Map<String, String> fieldConstraint = new HashMap<String, String>();
		fieldConstraint.put("createTime", "dateLong");// 设置需要转换的日期类型
		other.put("templatePathSpecial", xmlPath);// 自定义导出模板路径
		other.put("fieldConstraint", fieldConstraint);
		other.put("bundlePath", "com.zk.vis.local.vis");// 用i18n方法获取国际化定制属性值(特殊导出-设置对应.properties路径)
		
		// Each entry maps a field name to "stored=shown" pairs, so disabled=true prints X and
		// false prints a check mark.
		Map<String, List<String>> converContent = new HashMap<>();//定义内容转换的变量，比如启用（true）存储为禁用（false）,页面展示为启用
		List<String> converValue = new ArrayList<>();// 变量存放被转换的属性（黑名单状态）
		converValue.add("true=X");// 转换值
		converValue.add("false=" + "√");// 转换值
		converContent.put("disabled", converValue);// 特殊导出-设置内容转换值，规则根据实际应用设定
		
		// A new list is assigned here so the disabled pairs already stored stay unchanged. Every
		// cert type adds "code=localized name", for example "1=" + i18n(name).
		converValue = new ArrayList<>();// 变量存放被转换的属性（证件类型）
		List<BaseCertType> certTypeList = baseCertTypeBiz.getAll();//获取所有证件类型
		for(BaseCertType baseCertType : certTypeList) {
			converValue.add(baseCertType.getCertCode() + "=" + PageUtil.i18n(baseCertType.getCertName()));
		}
		converContent.put("certType", converValue);
		other.put("contentConver", converContent);// 替换特殊导出的内容
		
		// 执行导出
		return exportNew(visVisitorList, null, null, other);
	}
	
	/**
	 * 返回全部证书类型（返回select控件）
	 */
	public void getAllCertType() {
		// Writes <complete><option value="code">name</option>...</complete> with caching turned
		// off. Only cert types loaded for "vis" are listed.
		response.setContentType("text/xml;charset=utf-8");
		response.setHeader("Cache-Control", "no-cache");
		StringBuffer result = new StringBuffer();
		result.append("<complete>");
		//加载出所有的证件类型信息。
		List<BaseCertType> baseCertTypeList = baseCertTypeBiz.loadCertType("vis");

		for (BaseCertType baseCertType : baseCertTypeList) {
			result.append("<option value=\"" + baseCertType.getCertCode() + "\">" + PageUtil.i18n(baseCertType.getCertName())
					+ "</option>");
		}
		result.append("</complete>");
		getPrintWriter().write(result.toString());
	}
	
	/**
	 * 返回全部国家（返回select控件）
	 */
	public void getAllNationality() {
		response.setContentType("text/xml;charset=utf-8");
		response.setHeader("Cache-Control", "no-cache");
		StringBuffer result = new StringBuffer();
		result.append("<complete>");
		//加载出所有的国家信息。
		Map<String, String> dictionaryMap = dictionary.getMapByNickName("nationality");

		// Options follow the key iteration order of the map the dictionary returns.
		for (String key : dictionaryMap.keySet()) {
			result.append("<option value=\"" + key + "\">" + PageUtil.i18n(dictionaryMap.get(key))
					+ "</option>");
		}
		result.append("</complete>");
		getPrintWriter().write(result.toString());
	}
	
	/**
	 * 根据code换取相关国籍名称
	 */
	public String getNationality() {
		// An unknown or missing key leaves national null, and that null is what printWriter
		// receives. Returning null tells Struts not to render a result view.
		String nationalKey = request.getParameter("nationalKey");
		String national = null;
		Map<String, String> dictionaryMap = dictionary.getMapByNickName("nationality");
		national = dictionaryMap.get(nationalKey);
		printWriter(national);
		return null;
		
	}
}
