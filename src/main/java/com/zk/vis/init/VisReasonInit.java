/*
 * Startup data provider that proposes one visit reason with code visitReason, named from
 * ApplicationContextUtil.getValue for vis_reason_visit. It returns an empty list if visReasonBiz
 * reports the reason already exists, otherwise a list holding that reason.
 */
package com.zk.vis.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.biz.impl.VisReasonBiz;
import com.zk.vis.entity.VisReason;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisReasonInit implements InitDBDataRunnable {
	private IVisReasonBiz visReasonBiz;

	public List<VisReason> getInitDBData() {
		visReasonBiz=(IVisReasonBiz) ApplicationContextUtil.getBean(VisReasonBiz.class);
		List<VisReason> visReasons = new ArrayList<VisReason>();
		
		VisReason visReason = new VisReason();
		visReason.setCode("visitReason");
		visReason.setName(ApplicationContextUtil.getValue("vis_reason_visit"));
		if(visReasonBiz.isExist(visReason)){
			return visReasons;
		}
		// Creation time is added only after the existence check, so it does not affect that check.
		visReason.setCreateTime(new Date());
		visReasons.add(visReason);
		return visReasons;
	}

	/**
	 * Same order value as VisPlaceInit.
	 */
	public int getInitOrder() {
		return 7040;
	}
}
