// Stand-in for the platform's certificate-type screen (Struts action baseCertType): before a type is
// deleted, asks every module's BaseCertTypeInnerInvokeAbstract bean whether it is in use.
package com.zk.base.web;

import com.zk.base.innerinvoke.BaseCertTypeInnerInvokeAbstract;
import com.zk.common.web.BaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class BaseCertTypeAction extends BaseAction {
	@Autowired
	private List<BaseCertTypeInnerInvokeAbstract> certTypeInnerInvokes;

	/**
	 * 证件类型(请求参数certCode)是否已被使用: 返回各模块的 {模块: Boolean}
	 */
	public String checkCertTypeUsed() throws Exception {
		Map<Object, Object> used = new HashMap<Object, Object>();
		for (BaseCertTypeInnerInvokeAbstract innerInvoke : certTypeInnerInvokes) {
			used.putAll((Map<?, ?>) innerInvoke.checkCertTypeUsed(Integer.valueOf(request.getParameter("certCode"))));
		}
		printWriter(new JSONObject(used));
		return null;
	}
}
