/*
 * Stores visit reasons by name and counts them. saveNewReason returns without saving for a blank
 * name or a name already stored, and gives each new reason a random UUID code plus the current
 * user and time.
 */
package com.zk.vis.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.dao.IVisReasonDao;
import com.zk.vis.entity.VisReason;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 来访原因业务
 */
@Service
public class VisReasonBiz extends BaseBiz<VisReason, IVisReasonDao> implements IVisReasonBiz {

	@Override
	public void saveNewReason(String reason) {
		if (StringUtils.isBlank(reason) || dao.isExistByReasonName(reason)) {
			return;
		}
		VisReason visReason = new VisReason();
		// The code is independent of the name; duplicates are kept out only by the name check
		// above.
		visReason.setCode(UUID.randomUUID().toString());
		visReason.setName(reason);
		visReason.setCreateOperator(AuthPermUtil.getUsername());
		visReason.setCreateTime(new Date());
		save(visReason);
	}

	@Override
	public long getReasonCount() {
		return dao.reasonCount();
	}
}
