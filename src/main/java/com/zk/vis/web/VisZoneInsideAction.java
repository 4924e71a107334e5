/*
 * Serves a paged list of persons with personType 0 from an access-zone entity created by
 * reflection, defaulting to descending order by pin and last access time.
 */
package com.zk.vis.web;

import com.zk.common.web.BaseAction;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class VisZoneInsideAction extends BaseAction{
	
	
	/**
	 * Returns null when the class cannot be loaded or instantiated, and in that case getAll writes
	 * no data.
	 */
	@SuppressWarnings("unchecked")
	private Object AccZoneEmp() {
		try {
			Class AccZoneEmp = Class.forName("com.zk.acc.entity.AccZoneEmp");
			return AccZoneEmp.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
	
	private Object accZoneEmp = AccZoneEmp();
	
	public void getAll() throws Exception{
		if(StringUtils.isBlank(pager.getOrderBy())){
			pager.setOrderBy("pin,lastAccessTime");
			pager.setOrderType("desc");
		}
		// (short) 0 formats as "0", giving the condition and e.personType = '0'.
		pager.putConnectHql(String.format(" and e.personType = '%s'", (short) 0));
		if(accZoneEmp != null){
			authPageBiz.responsePagerData(request, response, pager, accZoneEmp, null);
		}
	}

	public Object getAccZoneEmp() {
		return accZoneEmp;
	}

	public void setAccZoneEmp(Object accZoneEmp) {
		this.accZoneEmp = accZoneEmp;
	}

}
