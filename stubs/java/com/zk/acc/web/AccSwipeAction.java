// Stand-in for the access controller's card swipe (Struts action accSwipe): the device is not rebuilt;
// swipe records a swipe of a pin at a reader, at the current time, as the access-control module would.
package com.zk.acc.web;

import com.zk.acc.biz.impl.AccPersonLastAddrBiz;
import com.zk.common.web.BaseAction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccSwipeAction extends BaseAction {
	@Autowired
	private AccPersonLastAddrBiz accPersonLastAddrBiz;

	/**
	 * 刷卡: 请求参数pin, readerId
	 */
	public String swipe() {
		if (accPersonLastAddrBiz.swipe(request.getParameter("pin"), Integer.valueOf(request.getParameter("readerId")))) {
			writerRetResult(retStr, msgStr);
		} else {
			writerRetResult("400", "${common_op_failed}");
		}
		return null;
	}
}
