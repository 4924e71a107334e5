/*
 * Spring prototype controller for visit reasons. edit either keeps the identity and creation
 * fields of the stored record or assigns a new UUID code, rejects a duplicate name, and then
 * merges the entity. getAllReason renders all reasons as an XML list of options; del deletes the
 * given ids except "1"; isExistReason reports whether any reason exists.
 */
package com.zk.vis.web;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.entity.VisReason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class VisReasonAction extends CrudAction<VisReason, IVisReasonBiz> {

	private final Logger log = Logger.getLogger(VisPlaceAction.class);
	@Autowired
	private IVisReasonBiz visReasonBiz;

	@LogProp
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// placeChanged stays true unless an existing record keeps its name, so the duplicate check
		// below applies to new reasons and renames. If the id has no stored record, the code and
		// creator stay as submitted.
		boolean placeChanged = true;
		if(null != entity.getId()){
			VisReason oldReason = biz.get(entity.getId());
			if(null != oldReason){
				if(oldReason.getName().equals(entity.getName())){
					placeChanged = false;
				}
				entity.setCode(oldReason.getCode());
				entity.setCreateOperator(oldReason.getCreateOperator());
				entity.setCreateTime(oldReason.getCreateTime());
			}
		}else{
			entity.setCode(getUnionCode());
			entity.setCreateOperator(AuthPermUtil.getUsername());
			entity.setCreateTime(new Date());
		}
		List<VisReason> visReasonList = biz.findBy("name", entity.getName());
		// Any existing reason with the same name, when the name is new or changed, ends the
		// request with status "400" and no save.
		if(visReasonList.size() > 0 && placeChanged){
			writerRetResult("400", PageUtil.i18n("${vis_message_visitReasonDuplicate}"));
			return null;
		}

		entity.setChangeOperator(AuthPermUtil.getUsername());
		entity.setChangeTime(new Date());
		visReasonBiz.merge(entity);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}


	private String getUnionCode(){
		//生成唯一id
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	@Override
	public String getById(){
		return super.getById();
	}

	public void getAllReason(){
		List<VisReason> reasonList = biz.getAll("id", true);
		response.setContentType("text/xml;charset=utf-8");
		response.setHeader("Cache-Control", "no-cache");
		StringBuffer result = new StringBuffer();
		result.append("<complete>");
		// Names are XML-escaped once and used for both the option value and its text, so
		// characters such as & or quotes cannot break the markup.
		List<String> options = Lists.transform(reasonList, new Function<VisReason, String>(){
			@Override
			public String apply(VisReason input) {
				String name = StringEscapeUtils.escapeXml(input.getName());
				return "<option value=\""+name+"\">" + name + "</option>";
			}

		});

		for(String option : options){
			result.append(option);
		}

		result.append("</complete>");
		getPrintWriter().write(result.toString());
	}
	
	@LogProp
	@LogDBItem(entityClass = "{entityClass}", entityFields = "name", idsNameInReq = "ids")
	public String del() {
		String idsStr = request.getParameter("ids");
		String[] ids = idsStr.split(",");
		int len = ids.length;
		List<String> idsList = new ArrayList<String>();
		idsList.addAll(Arrays.asList(ids));
		// Id "1" is initial data and is dropped from the list, with len reduced to match; for
		// example "1,5" deletes only "5" and returns the init-data message.
		if (len>0 && idsList.indexOf("1") > -1) {
            idsList.remove("1");
            len--;
            msgStr = "${common_prompt_initDataCanNotDel}";
        }
		biz.deleteByIds(idsList.toArray(new String[len]));
		writerRetResult(retStr, msgStr);
		return null;
	}
	/**
	 * 方法说明：是否存在来访原因
	 */
	public Boolean isExistReason() {
		// true when the biz counts at least one reason.
		long count = biz.getReasonCount();
		return count != 0;
	}
}
